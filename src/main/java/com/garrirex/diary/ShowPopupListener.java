package com.garrirex.diary;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builds a fresh popup menu each click and stores its views on the activity, replacing any earlier
 * ones.
 */
class ShowPopupListener implements View.OnClickListener {
    final DiaryWriteActivity activity;

    ShowPopupListener(DiaryWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View popupView = this.activity.getLayoutInflater().inflate(2131492935, null);
        this.activity.countView = (TextView) popupView.findViewById(2131296636);
        this.activity.titleView = (TextView) popupView.findViewById(2131296635);
        this.activity.contentView = (TextView) popupView.findViewById(2131296637);
        this.activity.weatherView = (TextView) popupView.findViewById(2131296634);
        this.activity.moodView = (TextView) popupView.findViewById(2131296682);
        this.activity.tagView = (TextView) popupView.findViewById(2131296701);
        this.activity.countView.setOnClickListener(new AddEditTextClickListener(this));
        this.activity.titleView.setOnClickListener(new PickPhotoTypeOneListener(this));
        this.activity.contentView.setOnClickListener(new PickPhotoTypeTwoListener(this));
        this.activity.weatherView.setOnClickListener(new PickPhotoTypeThreeListener(this));
        this.activity.moodView.setOnClickListener(new ConfirmClickListener(this));
        this.activity.tagView.setOnClickListener(new ExitButtonListener(this));
        // Width is the submit button's width plus 100 pixels; -2 is WRAP_CONTENT for the height.
        this.activity.popupWindow = new PopupWindow(popupView, this.activity.submitButton.getWidth() + 100, -2);
        this.activity.popupWindow.setOutsideTouchable(true);
        // Outside touch and focus let the popup close when tapped outside it or with back.
        this.activity.popupWindow.setFocusable(true);
        this.activity.popupWindow.showAsDropDown(this.activity.submitButton);
    }
}
