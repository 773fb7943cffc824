/*
 * Dialog button listener tied to a DiaryWriteActivity; its onClick takes no action, whichever
 * button was pressed.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class DiaryWriteDialogListener implements DialogInterface.OnClickListener {
    final DiaryWriteActivity activity;

    DiaryWriteDialogListener(DiaryWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
