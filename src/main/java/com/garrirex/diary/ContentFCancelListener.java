/*
 * Dialog button handler that keeps a reference to the content activity but does nothing when
 * clicked.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ContentFCancelListener implements DialogInterface.OnClickListener {
    final ContentFActivity activity;

    ContentFCancelListener(ContentFActivity contentFActivity) {
        activity = contentFActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
