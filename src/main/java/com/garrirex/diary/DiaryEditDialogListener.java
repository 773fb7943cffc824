/*
 * Click listener that opens the edit activity's error dialog, whatever view was clicked.
 */
package com.garrirex.diary;

import android.view.View;

class DiaryEditDialogListener implements View.OnClickListener{
    final DiaryEditActivity activity;
    DiaryEditDialogListener(DiaryEditActivity activity){
        this.activity=activity;
    }
    public void onClick(View v) {
        activity.showErrorDialog();
    }
}
