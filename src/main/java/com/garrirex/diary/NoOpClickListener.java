/*
 * A dialog button listener whose onClick is empty, so pressing its button only closes the dialog
 * as an AlertDialog button does by default.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final DiaryWriteActivity activity;

    NoOpClickListener(DiaryWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
