/*
 * Opens the diary menu as a popup under endButton. Each tap inflates the menu layout anew and
 * stores its three entries on ShowDiaryActivity. It wires them to the edit, delete and finish
 * listeners and keeps the new PopupWindow on the activity, so those listeners can dismiss it.
 */
package com.garrirex.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

class DiaryMenuClickListener implements View.OnClickListener {
    ShowDiaryActivity activity;

    DiaryMenuClickListener(ShowDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.pp_menu_diary, null);
        activity.editMenuText = contentView.findViewById(R.id.diary_menu_edit);
        activity.deleteMenuText = contentView.findViewById(R.id.diary_menu_delete);
        activity.finishMenuText = contentView.findViewById(R.id.diary_menu_finish);
        activity.editMenuText.setOnClickListener(new DiaryMenuEditListener(this));
        activity.deleteMenuText.setOnClickListener(new DeleteDiaryClickListener(this));
        activity.finishMenuText.setOnClickListener(new FinishDiaryClickListener(this));
        // The popup is 100 px wider than endButton, so a 200 px button gives a 300 px menu. Its
        // height wraps the content.
        activity.popupWindow = new PopupWindow(contentView, activity.endButton.getWidth() + 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable lets a touch outside the popup or the back key
        // close it.
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.showAsDropDown(activity.endButton);
    }
}
