package com.garrirex.diary;

import android.view.View;

/**
 * A tap on a new video of the diary editor only opens the activity's error dialog.
 */
class SaveClickListener implements View.OnClickListener {
    final DiaryEditActivity activity;

    SaveClickListener(DiaryEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showErrorDialog();
    }
}
