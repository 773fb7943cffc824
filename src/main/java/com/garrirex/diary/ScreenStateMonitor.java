/*
 * Turns the system screen-on, screen-off and user-present broadcasts into calls on one
 * ScreenStateListener. A caller sets the listener, which also reports the current screen state at
 * once, then calls register, and later calls unregister on the same context.
 */
package com.garrirex.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateMonitor {
   /**
    * Used both for the power service and for receiver registration, so it must stay valid until
    * unregister.
    */
   private Context context;
   private ScreenStateListener listener;
   private ScreenStateMonitor.ScreenStateReceiver receiver;

   public ScreenStateMonitor(Context context) {
      this.context = context;
      this.receiver = new ScreenStateMonitor.ScreenStateReceiver();
   }

   /**
    * Reads the live state from PowerManager, so a listener added while the screen is already off
    * gets onScreenOff straight away and a finisher closes its activity at once; onUserPresent is
    * never sent from here.
    */
   private void dispatchScreenState() {
      if (((PowerManager)this.context.getSystemService("power")).isScreenOn()) {
         if (this.listener != null) {
            this.listener.onScreenOn();
         }
      } else if (this.listener != null) {
         this.listener.onScreenOff();
      }

   }

   public void setListener(ScreenStateListener listener) {
      this.listener = listener;
      // Replacing the listener reports the current state again to the new one.
      this.dispatchScreenState();
   }

   /**
    * The receiver exists from the constructor on but only gets broadcasts after this call.
    */
   public void register() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.SCREEN_ON");
      filter.addAction("android.intent.action.SCREEN_OFF");
      filter.addAction("android.intent.action.USER_PRESENT");
      this.context.registerReceiver(this.receiver, filter);
   }

   public void unregister() {
      // Android throws IllegalArgumentException if the receiver is not registered, so this must
      // pair with an earlier register.
      this.context.unregisterReceiver(this.receiver);
   }

   public interface ScreenStateListener {
      void onScreenOn();

      void onScreenOff();

      void onUserPresent();
   }

   private class ScreenStateReceiver extends BroadcastReceiver {
      /**
       * Holds the most recent action seen; it is only read inside onReceive.
       */
      private String lastAction = null;

      /**
       * The listener is called without a null check, so setListener must come before register.
       */
      public void onReceive(Context context, Intent intent) {
         this.lastAction = intent.getAction();
         if ("android.intent.action.SCREEN_ON".equals(this.lastAction)) {
            ScreenStateMonitor.this.listener.onScreenOn();
         } else if ("android.intent.action.SCREEN_OFF".equals(this.lastAction)) {
            ScreenStateMonitor.this.listener.onScreenOff();
         } else if ("android.intent.action.USER_PRESENT".equals(this.lastAction)) {
            ScreenStateMonitor.this.listener.onUserPresent();
         }

      }
   }
}
