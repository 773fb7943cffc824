/*
 * Runnable that launches MainActivity from the index activity without finishing the index
 * activity.
 */
package com.garrirex.diary;

import android.content.Intent;

class IndexOpenMain implements Runnable{
   final IndexActivity activity;

   IndexOpenMain(IndexActivity activity) {
      this.activity = activity;
   }

   public void run() {
      Intent intent = new Intent(this.activity, MainActivity.class);
      this.activity.startActivity(intent);
   }
}
