/*
 * Handles the "yes" button of the diary delete dialog. It shows the loading dialog through the
 * adapter's helper, which the long-click listener set just before, then starts a new thread
 * running DiaryDeleteWorker, which closes that dialog when done.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;

class DiaryDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DiaryItemLongClickListener parent;
    final int position;

    DiaryDeleteConfirmListener(DiaryItemLongClickListener parent, int index) {
        this.parent = parent;
        this.position = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.helper.showLoadingDialog();
        Thread threadDeleteDiary = new Thread(new DiaryDeleteWorker(this));
        threadDeleteDiary.start();
    }
}
