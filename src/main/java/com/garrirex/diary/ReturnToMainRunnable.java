/*
 * Starts MainActivity from ContentFActivity and then finishes ContentFActivity, so Back does not
 * lead back to it.
 */
package com.garrirex.diary;

import android.content.Intent;

class ReturnToMainRunnable implements Runnable {
    final ContentFActivity activity;

    ReturnToMainRunnable(ContentFActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
