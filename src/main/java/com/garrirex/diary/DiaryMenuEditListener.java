package com.garrirex.diary;

import android.content.Intent;
import android.view.View;

/**
 * Opens the diary editor from the popup menu and passes it the diary shown, so the editor can
 * work on it.
 */
class DiaryMenuEditListener implements View.OnClickListener {
    DiaryMenuClickListener popupHolder;

    DiaryMenuEditListener(DiaryMenuClickListener popupHolder) {
        this.popupHolder = popupHolder;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first so it does not stay over the editor.
        popupHolder.activity.popupWindow.dismiss();
        Intent intent = new Intent(popupHolder.activity, DiaryEditActivity.class);
        intent.putExtra("list", popupHolder.activity.diary);
        popupHolder.activity.startActivityForResult(intent, 0);
    }
}
