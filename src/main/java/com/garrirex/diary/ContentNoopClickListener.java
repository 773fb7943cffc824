package com.garrirex.diary;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty onClick, for buttons that need nothing beyond the dialog's
 * own behaviour.
 */
class ContentNoopClickListener implements android.content.DialogInterface.OnClickListener {

    final ContentActivity activity;

    ContentNoopClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
