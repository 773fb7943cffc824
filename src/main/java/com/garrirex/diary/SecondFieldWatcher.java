package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirror of FirstFieldWatcher for pwd and badly_4, sharing the same save-button rule.
 */
class SecondFieldWatcher implements TextWatcher {
    final SpaceDialog owner;

    SecondFieldWatcher(SpaceDialog owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable s) {
        owner.badly_4 = owner.pwd.getText().toString();
        int len = owner.badly_4.length();
        String errorNotation;
        if (len > 0) {
            String lastString = String.valueOf(owner.badly_4.charAt(len - 1));
            MediaUtils mediaUtils = new MediaUtils();
            int result = mediaUtils.classifyCharacter(lastString);
            switch (result) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    // setText triggers this watcher again, this time with the error text as the
                    // value.
                    owner.pwd.setText(R.string.dialog_input_edit_error_note);
                    owner.pwd.setTextColor(owner.context.getResources().getColor(R.color.colorRed));
                    owner.pwd.postDelayed(new ClearSecondErrorRunnable(this), 3000);
                    break;
            }
        }

        errorNotation = owner.context.getString(R.string.dialog_input_edit_error_note);
        if (!owner.badly_2.equals("") && !owner.badly_4.equals("") &&
                !owner.badly_2.equals(errorNotation) && !owner.badly_4.equals(errorNotation)) {
            owner.saveButton.setEnabled(true);
        }

        if (owner.badly_2.length() == 0 || owner.badly_4.length() == 0 ||
                owner.badly_2.equals(errorNotation) || owner.badly_4.equals(errorNotation)) {
            owner.saveButton.setEnabled(false);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
