/*
 * Runnable that ends the splash screen: it opens MainActivity only when startDemoList is set, and
 * finishes SplashActivity either way.
 */
package com.garrirex.diary;

import android.content.Intent;

class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator(SplashActivity splashActivity) {
        activity = splashActivity;
    }
    
    @Override
    public void run() {
        if (activity.startDemoList) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }
}
