/*
 * Runs when a media import has finished. It hides the progress views and reloads the media list
 * from owner.database into txtAdapter, recording each item's old name. It then closes the
 * database, broadcasts the count and shows a dialog asking whether to delete the files: yes goes
 * to DeleteCacheClickListener, no to ReenableButtonsListener.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

class ShowDeleteDialogTask implements Runnable {
    final MediaImportTask owner;

    ShowDeleteDialogTask(MediaImportTask mediaImportTask) {
        owner = mediaImportTask;
    }


    @Override
    public void run() {
        owner.txt.statusText.setVisibility(View.INVISIBLE);
        owner.txt.statusText.setText(R.string.finished);
        owner.txt.progressLayout.setVisibility(View.GONE);
        owner.txt.statusText.setVisibility(View.GONE);
        owner.txt.progressView.setVisibility(View.GONE);
        //刷新列表
        List<LocalMedia> mediaList = owner.txt.loadMedia(owner.database);
        int count = mediaList.size();
        // oldNames is rebuilt to the new list's size, in the same order as the list.
        owner.txt.oldNames = new String[count];
        for (int i = 0; i < count; i++) {
            owner.txt.oldNames[i] = mediaList.get(i).getOldName();
        }
        owner.txt.txtAdapter.setMedia(mediaList);
        //向Activity发送Txt数量到
        int txtCount = owner.txt.loadMedia(owner.database).size();
        owner.txt.txtAdapter.notifyDataSetChanged();
        owner.database.close();
        owner.txt.broadcastTxtCount(txtCount);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(owner.txt.getContext());
        alertBuilder.setMessage(R.string.video_imported_delete_tip)
                .setPositiveButton(R.string.yes, new DeleteCacheClickListener(this))
                .setNeutralButton(R.string.no, new ReenableButtonsListener(this));

        // The dialog can only be closed through one of its two buttons, so one of the two
        // listeners always runs.
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }
}
