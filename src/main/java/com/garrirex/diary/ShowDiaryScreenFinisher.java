/*
 * Screen listener that finishes the diary display activity when the screen turns off and ignores
 * screen-on and unlock.
 */
package com.garrirex.diary;

class ShowDiaryScreenFinisher implements ScreenStateMonitor.ScreenStateListener {
   final ShowDiaryActivity activity;

   ShowDiaryScreenFinisher(ShowDiaryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onScreenOff() {
      this.activity.finish();
   }

   @Override
   public void onScreenOn() {
   }

   @Override
   public void onUserPresent() {
   }
}
