/*
 * Deletes every temp file listed by the save task's activity that still exists, passes each
 * deleted path to DiaryEditActivity.scanMediaFile, then empties the list and finishes the
 * activity.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

import java.io.File;

class DeleteDiaryFilesListener implements DialogInterface.OnClickListener {
    private final DiarySaveTask owner;

    DeleteDiaryFilesListener(DiarySaveTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < owner.activity.tempFiles.size(); i++) {
            File tempFile = new File(owner.activity.tempFiles.get(i));
            if (tempFile.exists()) {
                tempFile.delete();
                // The path is rescanned only after a real delete, so entries that were already
                // gone are skipped.
                DiaryEditActivity.scanMediaFile(owner.activity, owner.activity.tempFiles.get(i));
            }
        }
        owner.activity.tempFiles.clear();
        owner.activity.finish();
    }
}
