/*
 * Runs through statusText after an import. It hides the progress views, reloads media from the
 * task's database into the adapter, closes that database and broadcasts the new total. It then
 * either asks about deleting the originals or resets the buttons at once.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ImportFinishTask2 implements Runnable {
    ImportMediaTask holder;

    ImportFinishTask2(ImportMediaTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.statusText.setVisibility(View.INVISIBLE);
        holder.fragment.statusText.setText(R.string.Import_Complete);
        holder.fragment.progressContainer.setVisibility(View.GONE);
        holder.fragment.statusText.setVisibility(View.GONE);
        holder.fragment.progressView.setVisibility(View.GONE);

        holder.fragment.adapter.setMedia(holder.fragment.loadMedia(holder.database), holder.fragment.contentType);
        // loadMedia runs a second time only to count rows. Both calls must come before
        // database.close below.
        int total = holder.fragment.loadMedia(holder.database).size();

        holder.fragment.adapter.notifyDataSetChanged();
        holder.database.close();

        holder.fragment.broadcastTotal(total);

        // The delete-originals prompt appears only if at least one file was imported; otherwise the buttons come back.
        if (holder.fragment.selectedCount != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.fragment.getContext());
            builder.setMessage(R.string.file_delete_warning)
                    .setPositiveButton(R.string.file_del_selection,
                            new DeleteFilesConfirmListener2(this))
                    .setNeutralButton(R.string.file_del_cancel,
                            new ResetButtonsOnDialog(this));
            builder.setCancelable(false);
            builder.show();
        }
        else new ResetButtonsOnDialog(this).onClick(null, 0);
    }
}
