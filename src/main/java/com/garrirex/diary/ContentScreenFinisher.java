/*
 * Screen listener that, when the display turns off, calls MainActivity.exitApp() and then finishes
 * the content activity; screen-on and unlock do nothing.
 */
package com.garrirex.diary;

class ContentScreenFinisher implements ScreenStateMonitor.ScreenStateListener {
   final ContentActivity activity;

   ContentScreenFinisher(ContentActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScreenOff() {
      MainActivity.exitApp();
      this.activity.finish();
   }

   @Override
   public void onScreenOn() {
   }

   @Override
   public void onUserPresent() {
   }
}
