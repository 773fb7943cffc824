package com.garrirex.diary;

class ExitDialogListener implements ScreenStateMonitor.ScreenStateListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity mainActivity) {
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
