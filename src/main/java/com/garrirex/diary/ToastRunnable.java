/*
 * Runnable that shows the stored message as a short Toast, built with the application context of
 * SplashChongActivity.
 */
package com.garrirex.diary;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final SplashChongActivity activity;
    final String message;
    ToastRunnable(SplashChongActivity context, String string) {
        activity = context;
        message = string;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
