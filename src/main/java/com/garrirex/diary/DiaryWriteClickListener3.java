/*
 * Shows the activity's error dialog whenever the clicked view is tapped.
 */
package com.garrirex.diary;

import android.view.View;

class DiaryWriteClickListener3 implements View.OnClickListener {
    private final DiaryWriteActivity activity;

    DiaryWriteClickListener3(DiaryWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showErrorDialog();
    }
}
