/*
 * Closes the given activity as soon as the screen turns off, through ScreenStateMonitor callbacks;
 * screen-on and user-present events are ignored.
 */
package com.garrirex.diary;

class ActivityFinishListener implements ScreenStateMonitor.ScreenStateListener {
   final ContentFActivity activity;

   ActivityFinishListener(ContentFActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScreenOff() {
      activity.finish();
   }

   @Override
   public void onScreenOn() {
   }

   @Override
   public void onUserPresent() {
   }
}
