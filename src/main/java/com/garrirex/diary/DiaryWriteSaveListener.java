/*
 * Dialog button handler that saves the diary through the write activity, passing null where the
 * screen-off path passes "y".
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class DiaryWriteSaveListener implements DialogInterface.OnClickListener {
    final DiaryWriteActivity activity;

    DiaryWriteSaveListener(DiaryWriteActivity diaryWriteActivity) {
        activity = diaryWriteActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveDiary(null);
    }
}
