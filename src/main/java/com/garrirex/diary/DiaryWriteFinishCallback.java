/*
 * Screen-state listener for the write activity: turning the screen off saves the diary with "y"
 * when any media views exist, then finishes the activity in every case.
 */
package com.garrirex.diary;

class DiaryWriteFinishCallback implements ScreenStateMonitor.ScreenStateListener{
    final DiaryWriteActivity activity;
    DiaryWriteFinishCallback(DiaryWriteActivity activity){
        this.activity=activity;
    }
    public void onUserPresent() {

    }

    public void onScreenOn() {

    }

    public void onScreenOff() {
        if (activity.mediaViews.size() != 0) {
            activity.saveDiary("y");
        }
        activity.finish();
    }
}
