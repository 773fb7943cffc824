package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of a paragraph in the write screen's slots, at the index the paragraph's id holds.
 */
class ContentTextWatcher implements TextWatcher {
    /**
     * The EditText's view id doubles as its index into slots, so every id must fall inside the
     * array.
     */
    final AddEditTextClickListener holder;
    final EditText editText;

    ContentTextWatcher(AddEditTextClickListener holder, EditText editText) {
        this.holder = holder;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is stored on each change, so a slot always holds its paragraph's latest
        // text.
        holder.holder.activity.slots[editText.getId()] = s.toString();
    }
}
