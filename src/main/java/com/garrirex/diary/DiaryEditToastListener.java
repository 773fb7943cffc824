/*
 * Dialog button handler for the diary edit screen that only shows a short toast with the canceled
 * message; the dialog then closes as usual.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.widget.Toast;

class DiaryEditToastListener implements DialogInterface.OnClickListener {
        final DiaryEditActivity activity;

        DiaryEditToastListener(DiaryEditActivity editActivity) {
            activity = editActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(activity, R.string.canceled, Toast.LENGTH_SHORT).show();
        }
    }
