/*
 * Opens the dropdown menu under the activity's tipButton. Each click inflates a fresh
 * popup_layout, stores its twelve entries in the activity's spareText fields and routes all their
 * clicks to the activity itself, so ContentActivity's own onClick has to tell them apart by view.
 * The PopupWindow is kept in popupMenu, replacing any earlier one.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.PopupWindow;

class ContentPopupOpen implements View.OnClickListener{
   final ContentActivity activity;

   ContentPopupOpen(ContentActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      View menuView = this.activity.getLayoutInflater().inflate(R.layout.popup_layout, null);
      // These fields are overwritten on every click, so they refer to the views of the most recent
      // popup.
      this.activity.spareTextV = menuView.findViewById(R.id.spareTextV);
      this.activity.spareTextW = menuView.findViewById(R.id.spareTextW);
      this.activity.spareTextX = menuView.findViewById(R.id.spareTextX);
      this.activity.spareTextY = menuView.findViewById(R.id.spareTextY);
      this.activity.spareTextZ = menuView.findViewById(R.id.spareTextZ);
      this.activity.spareTextA = menuView.findViewById(R.id.spareTextA);
      this.activity.spareTextB = menuView.findViewById(R.id.spareTextB);
      this.activity.spareTextC = menuView.findViewById(R.id.spareTextC);
      this.activity.spareTextE = menuView.findViewById(R.id.spareTextE);
      this.activity.spareTextD = menuView.findViewById(R.id.spareTextD);
      this.activity.spareTextF = menuView.findViewById(R.id.spareTextF);
      this.activity.spareTextG = menuView.findViewById(R.id.spareTextG);
      // The width is tipButton's width plus 200 pixels, so 300 gives 500; height -2 is
      // WRAP_CONTENT.
      PopupWindow popup = new PopupWindow(menuView, this.activity.tipButton.getWidth() + 200, -2);
      this.activity.popupMenu = popup;
      // Outside touch together with focus lets a tap outside the window dismiss it and lets the
      // window take key input such as back.
      this.activity.popupMenu.setOutsideTouchable(true);
      this.activity.popupMenu.setFocusable(true);
      this.activity.popupMenu.showAsDropDown(this.activity.tipButton);
      // Attaching listeners after showAsDropDown is fine because the views already exist from
      // inflation.
      this.activity.spareTextV.setOnClickListener(this.activity);
      this.activity.spareTextW.setOnClickListener(this.activity);
      this.activity.spareTextX.setOnClickListener(this.activity);
      this.activity.spareTextY.setOnClickListener(this.activity);
      this.activity.spareTextZ.setOnClickListener(this.activity);
      this.activity.spareTextA.setOnClickListener(this.activity);
      this.activity.spareTextB.setOnClickListener(this.activity);
      this.activity.spareTextC.setOnClickListener(this.activity);
      this.activity.spareTextE.setOnClickListener(this.activity);
      this.activity.spareTextD.setOnClickListener(this.activity);
      this.activity.spareTextF.setOnClickListener(this.activity);
      this.activity.spareTextG.setOnClickListener(this.activity);
   }
}
