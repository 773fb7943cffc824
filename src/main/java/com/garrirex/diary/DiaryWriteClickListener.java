/*
 * Any click on its view just calls DiaryWriteActivity.showErrorDialog; which view was clicked is
 * not checked.
 */
package com.garrirex.diary;

import android.view.View;

class DiaryWriteClickListener implements View.OnClickListener {
    final DiaryWriteActivity activity;

    DiaryWriteClickListener(DiaryWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showErrorDialog();
    }
}
