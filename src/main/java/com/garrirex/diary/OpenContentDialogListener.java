/*
 * Opens ContentActivity with the extra "r" set to "r" and finishes the current activity, the same
 * exit the password watcher takes after a match.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.content.Intent;

class OpenContentDialogListener implements DialogInterface.OnClickListener {
    private final ChongDongActivity activity;

    OpenContentDialogListener(ChongDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra("r", "r");
        activity.startActivity(intent);
        activity.finish();
    }
}
