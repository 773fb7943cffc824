/*
 * Menu item handler that closes the footer popup and then calls saveDiary with a null argument on
 * the editor activity.
 */
package com.garrirex.diary;

import android.view.View;

class DiarySaveClick implements View.OnClickListener {
   final DiaryPopupOpen owner;

   DiarySaveClick(DiaryPopupOpen owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      this.owner.activity.popupWindow.dismiss();
      this.owner.activity.saveDiary(null);
   }
}
