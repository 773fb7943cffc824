package com.garrirex.diary;

import android.view.View;

/**
 * A tap on a video of the write screen. It only shows the activity's error dialog.
 */
class SaveWriteClickListener implements View.OnClickListener {
    DiaryWriteActivity activity;

    SaveWriteClickListener(DiaryWriteActivity activity) {
        this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.showErrorDialog();
    }
}
