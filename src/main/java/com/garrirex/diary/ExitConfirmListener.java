/*
 * Empties the activity's temp file list without deleting any file, then finishes the activity.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final DiarySaveTask owner;

    ExitConfirmListener(DiarySaveTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.tempFiles.clear();
        owner.activity.finish();
    }
}
