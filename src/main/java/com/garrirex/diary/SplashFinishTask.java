/*
 * Ends the splash screen, first starting MainActivity only when the activity's startDemoList flag
 * is set.
 */
package com.garrirex.diary;

import android.content.Intent;

class SplashFinishTask implements Runnable {
    final SplashChongActivity activity;

    SplashFinishTask(SplashChongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.startDemoList) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }

        activity.finish();
    }
}
