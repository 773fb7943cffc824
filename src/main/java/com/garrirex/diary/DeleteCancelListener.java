/*
 * Listener for the No button of the delete-diary prompt. Its onClick is empty, so the diary stays
 * and the dialog simply closes.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    DeleteDiaryClickListener dialogHolder;

    DeleteCancelListener(DeleteDiaryClickListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
