/*
 * Click listener that hides the soft keyboard for the window holding the clicked view, using the
 * input method service of DiaryWriteActivity.
 */
package com.garrirex.diary;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements View.OnClickListener {
    final DiaryWriteActivity activity;
    HideKeyboardListener(DiaryWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; the click then does nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
    }
}
