/*
 * Dialog handler that empties the saving task's list of saved paths without touching any file on
 * disk, then closes the writing activity.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class DiaryWriteClearListener implements DialogInterface.OnClickListener {
    final SaveDiaryTask task;

    DiaryWriteClearListener(SaveDiaryTask saveDiaryTask) {
        task = saveDiaryTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.activity.savedPaths.clear();
        task.activity.finish();
    }
}
