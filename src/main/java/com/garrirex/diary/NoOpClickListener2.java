/*
 * Dialog button listener for ContentFActivity whose onClick does nothing, so the button only
 * closes the dialog.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final ContentFActivity activity;
    NoOpClickListener2(ContentFActivity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
