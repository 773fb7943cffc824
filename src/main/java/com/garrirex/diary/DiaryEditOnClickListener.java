/*
 * Click handler whose only effect is calling showErrorDialog on the diary edit activity; the
 * clicked view is ignored.
 */
package com.garrirex.diary;

import android.view.View;

class DiaryEditOnClickListener implements View.OnClickListener{
    final DiaryEditActivity activity;
    DiaryEditOnClickListener(DiaryEditActivity activity){
        this.activity=activity;
    }
    public void onClick(View v) {
        activity.showErrorDialog();
    }
}
