/*
 * Dialog click listener for ContentActivity with an empty onClick, so a click on its button
 * triggers nothing here.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ContentCancelListenerAlt implements DialogInterface.OnClickListener {
    ContentActivity activity;

    ContentCancelListenerAlt(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
