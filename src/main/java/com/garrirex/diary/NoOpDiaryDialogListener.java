/*
 * Dialog button handler for the diary edit screen with an empty body, so pressing the button just
 * closes the dialog.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class NoOpDiaryDialogListener implements DialogInterface.OnClickListener {
        final DiaryEditActivity activity;

        NoOpDiaryDialogListener(DiaryEditActivity editActivity) {
            activity = editActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
