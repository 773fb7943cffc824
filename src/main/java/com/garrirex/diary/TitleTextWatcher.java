package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the title field of the write and edit screens; the title is read when saving, so
 * nothing is done on a change.
 */
class TitleTextWatcher implements TextWatcher {

    /**
     * Both constructors ignore their activity; the watcher keeps no state at all.
     */
    TitleTextWatcher(DiaryWriteActivity activity) {
    }

    TitleTextWatcher(DiaryEditActivity activity) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
