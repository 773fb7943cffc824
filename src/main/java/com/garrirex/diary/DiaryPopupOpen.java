package com.garrirex.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

class DiaryPopupOpen implements View.OnClickListener {
    final DiaryEditActivity activity;

    DiaryPopupOpen(DiaryEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.diary_footer_menu, null);
        this.activity.extraTextView = (TextView) inflate.findViewById(R.id.image_pick);
        this.activity.tipView = (TextView) inflate.findViewById(R.id.tips);
        this.activity.noteView = (TextView) inflate.findViewById(R.id.voice_input);
        this.activity.hintView = (TextView) inflate.findViewById(R.id.spare_selection);
        this.activity.counterView = (TextView) inflate.findViewById(R.id.top_note);
        this.activity.footerTextView = (TextView) inflate.findViewById(R.id.bottom_note);
        this.activity.footerTextView.setOnClickListener(new DiaryBackClickListener(this));
        this.activity.extraTextView.setOnClickListener(new AddEditTextClickListener2(this));
        this.activity.tipView.setOnClickListener(new DiaryPickImageClick(this));
        this.activity.noteView.setOnClickListener(new DiaryPickVideoClick(this));
        this.activity.hintView.setOnClickListener(new DiaryPickAudioClick(this));
        this.activity.counterView.setOnClickListener(new DiaryClearClick(this));
        this.activity.popupWindow = new PopupWindow(inflate, this.activity.saveButton.getWidth() + 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity.popupWindow.setOutsideTouchable(true);
        this.activity.popupWindow.setFocusable(true);
        this.activity.popupWindow.showAsDropDown(this.activity.saveButton);
    }
}
