/*
 * Screen listener for the index activity that finishes it as soon as the screen turns off; the
 * other two events are ignored.
 */
package com.garrirex.diary;

class IndexScreenFinisher implements ScreenStateMonitor.ScreenStateListener {
   final IndexActivity activity;

   IndexScreenFinisher(IndexActivity activity) {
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
