/*
 * Builds and shows the diary editor's footer menu under saveButton. Each click inflates
 * diary_footer_menu, keeps its six items and the PopupWindow in activity fields, and gives each
 * item its own listener. Several of those listeners dismiss activity.popupWindow before acting, so
 * the window has to be stored before any item can be tapped.
 */
package com.garrirex.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

class DiaryPopupOpen implements View.OnClickListener {
    final DiaryEditActivity activity;

    DiaryPopupOpen(DiaryEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.diary_footer_menu, null);
        this.activity.addTextItem = inflate.findViewById(R.id.image_pick);
        this.activity.pickImageItem = inflate.findViewById(R.id.tips);
        this.activity.pickVideoItem = inflate.findViewById(R.id.voice_input);
        this.activity.pickAudioItem = inflate.findViewById(R.id.spare_selection);
        this.activity.saveItem = inflate.findViewById(R.id.top_note);
        this.activity.exitItem = inflate.findViewById(R.id.bottom_note);
        // Each listener gets this opener, and through it the activity and its popupWindow.
        this.activity.exitItem.setOnClickListener(new DiaryBackClickListener(this));
        this.activity.addTextItem.setOnClickListener(new AddEditTextClickListener2(this));
        this.activity.pickImageItem.setOnClickListener(new DiaryPickImageClick(this));
        this.activity.pickVideoItem.setOnClickListener(new DiaryPickVideoClick(this));
        this.activity.pickAudioItem.setOnClickListener(new DiaryPickAudioClick(this));
        this.activity.saveItem.setOnClickListener(new DiarySaveClick(this));
        // The width is saveButton's width plus 100 pixels, so 240 gives 340; the height wraps the
        // content.
        this.activity.popupWindow = new PopupWindow(inflate, this.activity.saveButton.getWidth() + 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touch and focus both enabled, a tap outside closes the menu.
        this.activity.popupWindow.setOutsideTouchable(true);
        this.activity.popupWindow.setFocusable(true);
        this.activity.popupWindow.showAsDropDown(this.activity.saveButton);
    }
}
