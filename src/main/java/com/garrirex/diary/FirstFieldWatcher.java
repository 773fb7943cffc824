/*
 * Keeps SpaceDialog.answer1 in step with the oldpasswd field after every edit and sets the save
 * button from answer1 and answer2 together. SecondFieldWatcher writes answer2, so each watcher
 * sees the other field's latest value through the shared dialog.
 */
package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the last character typed into oldpasswd. If it is not allowed, the field shows an error
 * text for 3 s. Save is enabled only when both fields are non-empty and neither shows that error
 * text.
 */
class FirstFieldWatcher implements TextWatcher {
    final SpaceDialog owner;

    FirstFieldWatcher(SpaceDialog owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable s) {
        owner.answer1 = owner.oldpasswd.getText().toString();
        int len = owner.answer1.length();
        String errorNotation;
        if (len > 0) {
            String lastString = String.valueOf(owner.answer1.charAt(len - 1));
            MediaUtils mediaUtils = new MediaUtils();
            int result = mediaUtils.classifyCharacter(lastString);
            // Results 1, 2 and 3 keep the character; any other value replaces the whole field with
            // the error text. Only the final character is checked, so pasted text is judged by its
            // last character alone.
            switch (result) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    // setText re-enters this watcher, which stores the error text in answer1, and
                    // the rule below then disables saving.
                    owner.oldpasswd.setText(R.string.dialog_input_edit_error_note);
                    owner.oldpasswd.setTextColor(owner.context.getResources().getColor(R.color.colorRed));
                    owner.oldpasswd.postDelayed(new ClearTextRunnable(this), 3000);
                    break;
            }
        }

        errorNotation = owner.context.getString(R.string.dialog_input_edit_error_note);
        // The two tests are exact complements, so exactly one runs: with answer1 "ab" and answer2
        // "" the second matches and saving is disabled.
        if (!owner.answer1.equals("") && !owner.answer2.equals("") &&
                !owner.answer1.equals(errorNotation) && !owner.answer2.equals(errorNotation)) {
            owner.saveButton.setEnabled(true);
        }

        if (owner.answer1.length() == 0 || owner.answer2.length() == 0 ||
                owner.answer1.equals(errorNotation) || owner.answer2.equals(errorNotation)) {
            owner.saveButton.setEnabled(false);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
