/*
 * Screen-state listener that finishes the RewardVideoActivity as soon as the screen turns off;
 * screen-on and user-present events are ignored.
 */
package com.garrirex.diary;

class RewardVideoScreenFinisher implements ScreenStateMonitor.ScreenStateListener {
    final RewardVideoActivity activity;

    RewardVideoScreenFinisher(RewardVideoActivity activity) {
        this.activity = activity;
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
