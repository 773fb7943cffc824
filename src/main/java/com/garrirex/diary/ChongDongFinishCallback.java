/*
 * Finishes the activity as soon as the screen turns off; screen-on and user-present events are
 * ignored.
 */
package com.garrirex.diary;

class ChongDongFinishCallback implements ScreenStateMonitor.ScreenStateListener {
    private final ChongDongActivity activity;

    ChongDongFinishCallback(ChongDongActivity activity) {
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
