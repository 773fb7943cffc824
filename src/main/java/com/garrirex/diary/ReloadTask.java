/*
 * Runs after a media import: it hides the status and progress views, reloads the file list from
 * the task's database into the adapter, closes the database and broadcasts the new count. If the
 * fragment processed any items, it shows a dialog that cannot be cancelled, where OK runs
 * ClearCacheClickListener. Otherwise it calls the cancel-button listener directly, so both paths
 * end the same way.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ReloadTask implements Runnable
{
    final MediaImportTask2 outer;

    ReloadTask(MediaImportTask2 mediaImportTask2)
    {
        this.outer = mediaImportTask2;
    }

    public void run()
    {
        this.outer.fragment.statusText.setVisibility(View.INVISIBLE);
        this.outer.fragment.statusText.setText(R.string.ui_remove_status);
        this.outer.fragment.progressContainer.setVisibility(View.GONE);
        this.outer.fragment.statusText.setVisibility(View.GONE);
        this.outer.fragment.progressView.setVisibility(View.GONE);
        this.outer.fragment.adapter.setMedia(this.outer.fragment.loadFiles(this.outer.database), this.outer.fragment.content);
        // loadFiles runs a second time only to get the count, and the database must still be open
        // then, so the close comes after.
        int i = this.outer.fragment.loadFiles(this.outer.database).size();
        this.outer.fragment.adapter.notifyDataSetChanged();
        this.outer.database.close();
        this.outer.fragment.broadcastCount(i);
        if (this.outer.fragment.processedCount != 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.outer.fragment.getContext());
            builder.setMessage(R.string.ui_clear_cache).setPositiveButton(R.string.ui_ok, new ClearCacheClickListener(this));
            builder.setNeutralButton(R.string.ui_cancel, new DialogEnableButtonsListener(this));
            builder.setCancelable(false);
            builder.show();
        }
        else new DialogEnableButtonsListener(this).onClick(null, 0);
    }
}
