/*
 * Dialog button handler that finishes MainActivity and then calls its sendFinishBroadcast, in that
 * order.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
   final MainActivity activity;

   ExitDialogClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
      this.activity.sendFinishBroadcast();
   }
}
