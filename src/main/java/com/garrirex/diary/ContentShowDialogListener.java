/*
 * Dialog button handler that shows the activity's centerDialog, whichever button was pressed; the
 * dialog must already exist on the activity.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ContentShowDialogListener implements android.content.DialogInterface.OnClickListener {

    final ContentActivity activity;

    ContentShowDialogListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.centerDialog.show();
    }
}
