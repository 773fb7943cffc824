/*
 * Dialog button handler that saves the diary by calling the activity's saveDiary with a null
 * argument.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class DiaryEditSaveListener implements DialogInterface.OnClickListener {
    private final DiaryEditActivity activity;

    DiaryEditSaveListener(DiaryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveDiary(null);
    }
}
