/*
 * Dialog click handler whose onClick is empty, so its button adds no action of its own.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ContentFDismissListener implements DialogInterface.OnClickListener {
    final ContentFActivity activity;

    ContentFDismissListener(ContentFActivity contentFActivity) {
        activity = contentFActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
