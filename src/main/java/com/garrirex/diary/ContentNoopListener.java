/*
 * Dialog click listener for ContentActivity that does nothing when clicked, leaving the dialog's
 * own behaviour as the only effect.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ContentNoopListener implements DialogInterface.OnClickListener {
    ContentActivity activity;

    ContentNoopListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
