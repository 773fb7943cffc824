/*
 * Dialog handler that deletes every file listed in the activity's saved paths, asks
 * DiaryWriteActivity to rescan each deleted path, then clears the list and closes the activity.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

import java.io.File;

class DiaryWriteConfirmDeleteListener implements DialogInterface.OnClickListener {
    final SaveDiaryTask task;

    DiaryWriteConfirmDeleteListener(SaveDiaryTask saveDiaryTask) {
        task = saveDiaryTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < task.activity.savedPaths.size(); i++) {
            File file = new File(task.activity.savedPaths.get(i));
            // Paths whose file is already gone are skipped, rescan included.
            if (file.exists()) {
                file.delete();
                DiaryWriteActivity.scanMediaFile(task.activity, task.activity.savedPaths.get(i));
            }
        }
        task.activity.savedPaths.clear();
        task.activity.finish();
    }
}
