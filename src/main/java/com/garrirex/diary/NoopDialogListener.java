/*
 * Button listener that does nothing; the alert still closes, since AlertDialog dismisses itself
 * after a button click.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final ConfirmClickListener owner;

    NoopDialogListener(ConfirmClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
