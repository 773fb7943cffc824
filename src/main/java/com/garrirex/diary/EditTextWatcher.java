package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of a paragraph in the edit screen's textValues, at the index the paragraph's id
 * holds.
 */
class EditTextWatcher implements TextWatcher {
    final DiaryEditActivity activity;
    final EditText editText;

    EditTextWatcher(DiaryEditActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * Entry point for the add-paragraph listener; it writes into the same edit activity's
     * textValues.
     */
    EditTextWatcher(AddEditTextClickListener2 holder, EditText editText) {
        this(holder.holder.activity, editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The view id serves as the array index, so an id at or beyond textValues' length throws
        // here.
        activity.textValues[editText.getId()] = s.toString();
    }
}
