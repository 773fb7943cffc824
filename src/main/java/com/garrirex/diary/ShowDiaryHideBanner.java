/*
 * Runnable that removes the activity's progressBar from the layout by setting it to GONE.
 */
package com.garrirex.diary;

import android.view.View;

class ShowDiaryHideBanner implements Runnable {
   final ShowDiaryActivity activity;

   ShowDiaryHideBanner(ShowDiaryActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.progressBar.setVisibility(View.GONE);
   }
}
