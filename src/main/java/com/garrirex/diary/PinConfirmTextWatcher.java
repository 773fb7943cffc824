package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PinConfirmTextWatcher implements TextWatcher {
        final SpaceDialog dialog;

        PinConfirmTextWatcher(SpaceDialog spaceDialog) {
            dialog = spaceDialog;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String fourthInputValue = dialog.secondInput.getText().toString();

            int length = fourthInputValue.length();
            String lastChar = "";
            if (length > 0) {
                lastChar = String.valueOf(fourthInputValue.charAt(length - 1));
            }

            // Validate input characters
            MediaUtils mediaUtils1 = new MediaUtils();
            if (!mediaUtils1.isLowerAlphanumeric(lastChar)) {
                dialog.statusFour.setVisibility(View.VISIBLE);
                dialog.statusFour.setText(2131755367);
                dialog.secondInput.setText("");
            }

            if (length == 6) {
                if (dialog.resultValue.equals(fourthInputValue)) {
                    dialog.statusThree.setVisibility(View.VISIBLE);
                    dialog.statusThree.setText("OK");
                    dialog.statusFour.setVisibility(View.GONE);
                    dialog.positiveButton.setEnabled(true);
                    dialog.unusedCount = 1;
                    dialog.extraInput.setFocusable(true);
                    dialog.extraInput.setFocusableInTouchMode(true);
                    dialog.extraInput.requestFocus();
                } else {
                    dialog.statusFour.setVisibility(View.VISIBLE);
                    dialog.statusFour.setText(2131755262);
                    dialog.secondInput.setText("");
                    dialog.unusedCount = 0;
                }
            }

            // Disable the OK button if input length is not 6
            if (length != 6) {
                dialog.statusThree.setVisibility(View.GONE);
                dialog.positiveButton.setEnabled(false);
                dialog.unusedCount = 0;
            }
        }
    }
