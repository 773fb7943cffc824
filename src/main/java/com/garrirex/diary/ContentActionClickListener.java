/*
 * Dialog button handler that opens the activity's create-space dialog, ignoring which button was
 * pressed.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ContentActionClickListener implements android.content.DialogInterface.OnClickListener {

    final ContentActivity activity;

    ContentActionClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showCreateSpaceDialog();
    }
}
