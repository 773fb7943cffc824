/*
 * Runnable that shows the captured message as a short toast, using the splash activity's
 * application context.
 */
package com.garrirex.diary;

import android.widget.Toast;

class SplashToastRunnable implements Runnable {
    final SplashActivity activity;
    final String message;

    SplashToastRunnable(SplashActivity splashActivity, String str) {
        activity = splashActivity;
        message = str;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
