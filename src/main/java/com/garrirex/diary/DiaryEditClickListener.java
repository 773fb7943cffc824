/*
 * Click handler that only calls showErrorDialog on the DiaryEditActivity it was built with.
 */
package com.garrirex.diary;

import android.view.View;

class DiaryEditClickListener implements android.view.View.OnClickListener {
    final DiaryEditActivity activity;

    DiaryEditClickListener(DiaryEditActivity param) {
        this.activity = param;
    }

    @Override
    public void onClick(View v) {
        this.activity.showErrorDialog();

    }
}
