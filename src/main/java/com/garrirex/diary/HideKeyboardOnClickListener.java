/*
 * Hides the soft keyboard for the window that holds the clicked view, using the activity's input
 * method service. The null check skips the call when that service cannot be obtained.
 */
package com.garrirex.diary;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnClickListener implements View.OnClickListener {
    final DiaryEditActivity activity;

    HideKeyboardOnClickListener(DiaryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager manager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
