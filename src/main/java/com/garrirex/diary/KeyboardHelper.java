/*
 * The constructor walks the keypad inside the given dialog view, at any depth, and makes this
 * object the click listener of each Button it finds. attachEditText picks the target field, keeps
 * the system keyboard from opening for it and shows the keypad; after that each key appends its
 * own label to the field and the keypad_delete key removes the last character. hideKeyboard hides
 * both the system keyboard and the keypad.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * 输入面板：edit_text_dialog 里的自定义键盘把按键写入绑定的编辑框，系统软键盘始终隐藏
 */
class KeyboardHelper implements View.OnClickListener {
    private Activity activity;
    private View keypad;
    private EditText editText;

    KeyboardHelper(Activity activity, View dialogView) {
        this.activity = activity;
        this.keypad = dialogView.findViewById(R.id.keypad);
        // The cast needs R.id.keypad to be a ViewGroup, or the constructor throws
        // ClassCastException.
        bindKeys((ViewGroup) keypad);
    }

    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            }
        }
    }

    /**
     * 绑定编辑框，之后的按键都输入到它
     */
    void attachEditText(EditText et) {
        editText = et;
        et.setShowSoftInputOnFocus(false);
        hideSoftInput();
        keypad.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏输入面板
     */
    void hideKeyboard() {
        hideSoftInput();
        keypad.setVisibility(View.GONE);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Before the first attachEditText there is no field, so only the keypad is hidden.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (v.getId() == R.id.keypad_delete) {
            if (text.length() > 0) {
                // Example: "123" becomes "12"; an empty field stays empty.
                text.delete(text.length() - 1, text.length());
            }
        } else {
            // append adds at the end, not at the cursor: a key labelled 7 on "12" gives "127".
            text.append(((Button) v).getText());
        }
    }
}
