/*
 * Exits the app through MainActivity.exitApp when the system's close-dialogs broadcast carries the
 * reason homekey; other reasons and other actions are ignored.
 */
package com.garrirex.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听 Home 键：按下 Home 键时退出应用
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // The constant goes first, so a broadcast without a reason extra simply fails the
            // test.
            if ("homekey".equals(reason)) {
                MainActivity.exitApp();
            }
        }
    }
}
