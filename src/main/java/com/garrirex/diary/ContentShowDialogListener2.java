/*
 * Dialog click listener that shows the activity's centerDialog, so one dialog's button opens
 * another. centerDialog must be built before the click.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ContentShowDialogListener2 implements DialogInterface.OnClickListener {
    ContentActivity activity;

    ContentShowDialogListener2(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.centerDialog.show();
    }
}
