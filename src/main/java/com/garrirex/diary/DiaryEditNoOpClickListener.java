package com.garrirex.diary;

import android.content.DialogInterface;

/**
 * Dialog button handler with an empty body, so the dialog's own handling is the only effect; the
 * stored activity is never used.
 */
class DiaryEditNoOpClickListener implements DialogInterface.OnClickListener {
    private final DiaryEditActivity activity;

    DiaryEditNoOpClickListener(DiaryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
