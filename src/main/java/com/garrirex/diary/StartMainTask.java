/*
 * Runnable that starts MainActivity from the given IndexActivity. It does not finish the
 * IndexActivity itself.
 */
package com.garrirex.diary;

import android.content.Intent;

class StartMainTask implements Runnable {

    IndexActivity activity;

    StartMainTask(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent mainIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mainIntent);
    }
}
