package com.garrirex.diary;

import android.view.View;

/**
 * A tap on an image of the diary editor. It only shows the activity's error dialog.
 */
class SaveDiaryClickListener implements View.OnClickListener {
    DiaryEditActivity activity;

    SaveDiaryClickListener(DiaryEditActivity activity) {
        this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.showErrorDialog();
    }
}
