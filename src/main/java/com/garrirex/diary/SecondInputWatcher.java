package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the second answer on every edit. OK stays enabled only while both answers are non-empty
 * and neither shows the error text.
 */
class SecondInputWatcher implements TextWatcher {
    final PasswordDialog inputs;

    SecondInputWatcher(PasswordDialog inputs) {
        this.inputs = inputs;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        inputs.encodedAnswer2 = inputs.answerEdit2.getText().toString();
        int length = inputs.encodedAnswer2.length();
        if (length > 0) {
            // Only the last character of the text is classified.
            String lastChar = String.valueOf(inputs.encodedAnswer2.charAt(length - 1));
            MediaUtils utils = new MediaUtils();
            int type = utils.classifyCharacter(lastChar);
            // Any other character type: show the error text in red, reset after two seconds
            if (type != 3 && type != 2 && type != 1) {
                // Setting the error text runs this watcher again with that text as the answer.
                // That is why the button checks below compare against it.
                inputs.answerEdit2.setText(R.string.only_digits_letters_and_chinese);
                inputs.answerEdit2.setTextColor(inputs.context.getResources().getColor(R.color.error_text_color));
                inputs.answerEdit2.postDelayed(new ClearSecondErrorRunnable2(this), 2000);
            }
        }
        String errorHint = inputs.context.getString(R.string.only_digits_letters_and_chinese);
        if (!inputs.encodedAnswer1.equals("") && !inputs.encodedAnswer2.equals("") && !inputs.encodedAnswer1.equals(errorHint) && !inputs.encodedAnswer2.equals(errorHint)) {
            inputs.okButton.setEnabled(true);
        }
        // This runs after the enable check and is its exact opposite, so the final state is
        // disabled whenever either answer is empty or shows the error.
        if (inputs.encodedAnswer1.length() == 0 || inputs.encodedAnswer2.length() == 0 || inputs.encodedAnswer1.equals(errorHint) || inputs.encodedAnswer2.equals(errorHint)) {
            inputs.okButton.setEnabled(false);
        }
    }
}
