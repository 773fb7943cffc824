/*
 * Handles the neutral button of the exit confirmation dialog built by ExitButtonListener; its body
 * is empty, so pressing it only closes the dialog and the user keeps editing.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
        final ExitButtonListener owner;

        CancelDialogListener(ExitButtonListener listener) {
            owner = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
