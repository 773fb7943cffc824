/*
 * Keeps SpaceDialog.answer2 in step with the pwd field and applies the save rule shared with
 * FirstFieldWatcher after every edit.
 */
package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirror of FirstFieldWatcher for pwd and answer2, sharing the same save-button rule.
 */
class SecondFieldWatcher implements TextWatcher {
    final SpaceDialog owner;

    SecondFieldWatcher(SpaceDialog owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable s) {
        owner.answer2 = owner.pwd.getText().toString();
        int len = owner.answer2.length();
        String errorNotation;
        if (len > 0) {
            String lastString = String.valueOf(owner.answer2.charAt(len - 1));
            MediaUtils mediaUtils = new MediaUtils();
            // Same acceptance as the first field: only results 1 to 3 keep the typed character.
            int result = mediaUtils.classifyCharacter(lastString);
            switch (result) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    // Setting the error text re-enters this watcher with answer2 equal to that
                    // text, which disables saving.
                    owner.pwd.setText(R.string.dialog_input_edit_error_note);
                    owner.pwd.setTextColor(owner.context.getResources().getColor(R.color.colorRed));
                    // After 3000 ms ClearSecondErrorRunnable empties pwd and turns it black; the
                    // emptying re-enters this watcher with answer2 empty, so saving stays off
                    // until new input arrives.
                    owner.pwd.postDelayed(new ClearSecondErrorRunnable(this), 3000);
                    break;
            }
        }

        errorNotation = owner.context.getString(R.string.dialog_input_edit_error_note);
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
