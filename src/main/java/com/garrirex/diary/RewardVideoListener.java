package com.garrirex.diary;

class RewardVideoListener implements ScreenStateMonitor.ScreenStateListener {
    final RewardVideoActivity activity;

    RewardVideoListener(RewardVideoActivity activity) {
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
