/*
 * On each click this inflates the diary footer menu, binds its six items into DiaryWriteActivity
 * fields, gives each item its own click listener, and shows the menu as a PopupWindow below the
 * submit button. Each item listener receives this listener and reaches the activity through it.
 */
package com.garrirex.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

class ShowPopupListener implements View.OnClickListener {
    final DiaryWriteActivity activity;

    ShowPopupListener(DiaryWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View popupView = this.activity.getLayoutInflater().inflate(R.layout.diary_footer_menu, null);
        // Each field takes the view whose id is on its line. The field names and the ids do not
        // share names, so find an item by its id and not by its field.
        this.activity.addTextItem = popupView.findViewById(R.id.image_pick);
        this.activity.pickImageItem = popupView.findViewById(R.id.tips);
        this.activity.pickVideoItem = popupView.findViewById(R.id.voice_input);
        this.activity.pickAudioItem = popupView.findViewById(R.id.spare_selection);
        this.activity.saveItem = popupView.findViewById(R.id.top_note);
        this.activity.exitItem = popupView.findViewById(R.id.bottom_note);
        // These listeners are built on every click, so each popup gets a fresh set bound to the
        // items just inflated.
        this.activity.addTextItem.setOnClickListener(new AddEditTextClickListener(this));
        this.activity.pickImageItem.setOnClickListener(new PickPhotoTypeOneListener(this));
        this.activity.pickVideoItem.setOnClickListener(new PickPhotoTypeTwoListener(this));
        this.activity.pickAudioItem.setOnClickListener(new PickPhotoTypeThreeListener(this));
        this.activity.saveItem.setOnClickListener(new ConfirmClickListener(this));
        this.activity.exitItem.setOnClickListener(new ExitButtonListener(this));
        // Width is the submit button's width plus 100 pixels; the height wraps the content.
        this.activity.popupWindow = new PopupWindow(popupView, this.activity.submitButton.getWidth() + 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a focusable popup, a touch outside it dismisses it. The activity's popupWindow
        // reference is replaced by each new popup.
        this.activity.popupWindow.setOutsideTouchable(true);
        this.activity.popupWindow.setFocusable(true);
        this.activity.popupWindow.showAsDropDown(this.activity.submitButton);
    }
}
