/*
 * Close-button handler that lets the activity set its result through finishWithResult and then
 * finishes it.
 */
package com.garrirex.diary;

import android.view.View;

class ShowDiaryCloseClick  implements View.OnClickListener {
   final ShowDiaryActivity activity;

   ShowDiaryCloseClick(ShowDiaryActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finishWithResult();
      this.activity.finish();
   }
}
