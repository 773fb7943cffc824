package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirror of FirstFieldWatcher for fourthInput and valueD, sharing the same save-button rule.
 */
class SecondFieldWatcher implements TextWatcher {
    final SpaceDialog owner;

    SecondFieldWatcher(SpaceDialog owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable s) {
        owner.valueD = owner.fourthInput.getText().toString();
        int len = owner.valueD.length();
        String errorNotation;
        if (len > 0) {
            String lastString = String.valueOf(owner.valueD.charAt(len - 1));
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
                    owner.fourthInput.setText(R.string.dialog_input_edit_error_note);
                    owner.fourthInput.setTextColor(owner.context.getResources().getColor(R.color.colorRed));
                    owner.fourthInput.postDelayed(new ClearSecondErrorRunnable(this), 3000);
                    break;
            }
        }

        errorNotation = owner.context.getString(R.string.dialog_input_edit_error_note);
        if (!owner.valueB.equals("") && !owner.valueD.equals("") &&
                !owner.valueB.equals(errorNotation) && !owner.valueD.equals(errorNotation)) {
            owner.saveButton.setEnabled(true);
        }

        if (owner.valueB.length() == 0 || owner.valueD.length() == 0 ||
                owner.valueB.equals(errorNotation) || owner.valueD.equals(errorNotation)) {
            owner.saveButton.setEnabled(false);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
