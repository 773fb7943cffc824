/*
 * Dialog click listener for ContentActivity whose onClick is empty, so its button adds no action
 * of its own.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ContentCancelListener implements DialogInterface.OnClickListener {
    ContentActivity activity;

    ContentCancelListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
