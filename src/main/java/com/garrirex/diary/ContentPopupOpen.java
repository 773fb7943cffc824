package com.garrirex.diary;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

class ContentPopupOpen implements View.OnClickListener{
   final ContentActivity activity;

   ContentPopupOpen(ContentActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      View menuView = this.activity.getLayoutInflater().inflate(2131492936, null);
      this.activity.spareTextV = (TextView)menuView.findViewById(2131296686);
      this.activity.spareTextW = (TextView)menuView.findViewById(2131296681);
      this.activity.spareTextX = (TextView)menuView.findViewById(2131296623);
      this.activity.spareTextY = (TextView)menuView.findViewById(2131296628);
      this.activity.spareTextZ = (TextView)menuView.findViewById(2131296715);
      this.activity.spareTextA = (TextView)menuView.findViewById(2131296626);
      this.activity.spareTextB = (TextView)menuView.findViewById(2131296653);
      this.activity.spareTextC = (TextView)menuView.findViewById(2131296611);
      this.activity.spareTextE = (TextView)menuView.findViewById(2131296664);
      this.activity.spareTextD = (TextView)menuView.findViewById(2131296696);
      this.activity.spareTextF = (TextView)menuView.findViewById(2131296599);
      this.activity.spareTextG = (TextView)menuView.findViewById(2131296631);
      PopupWindow popup = new PopupWindow(menuView, this.activity.tipButton.getWidth() + 200, -2);
      this.activity.popupMenu = popup;
      this.activity.popupMenu.setOutsideTouchable(true);
      this.activity.popupMenu.setFocusable(true);
      this.activity.popupMenu.showAsDropDown(this.activity.tipButton);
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
