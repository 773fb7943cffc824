/*
 * Screen-state listener for the diary editor: turning the screen off saves the diary with "y" and
 * closes the activity, and screen-on and user-present events are ignored.
 */
package com.garrirex.diary;

class ExitDialogCallback implements ScreenStateMonitor.ScreenStateListener {
    final DiaryEditActivity activity;

    ExitDialogCallback(DiaryEditActivity activity) {
        this.activity = activity;
    }

    public void onScreenOn() {
    }

    public void onUserPresent() {
    }

    public void onScreenOff() {
        // The save comes first, so it runs before the activity starts closing.
        activity.saveDiary("y");
        activity.finish();
    }
}
