/*
 * Closes MainActivity when the screen turns off. Screen-on and user-present events are ignored.
 */
package com.garrirex.diary;

class MainScreenFinisher implements ScreenStateMonitor.ScreenStateListener {
    final MainActivity activity;

    MainScreenFinisher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {
        activity.finish();
    }

    @Override
    public void onUserPresent() {

    }
}
