/*
 * Watches the confirm PIN field of SpaceDialog. It clears the field when the last character fails
 * isLowerAlphanumeric. At six characters it compares the input with newPin from NewPinTextWatcher
 * and records the result in pinConfirmed, which NameInputTextWatcher reads before enabling the
 * positive button.
 */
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
            String confirmPin = dialog.newSpaceConfirm.getText().toString();

            int length = confirmPin.length();
            String lastChar = "";
            if (length > 0) {
                lastChar = String.valueOf(confirmPin.charAt(length - 1));
            }

            // Validate input characters
            MediaUtils mediaUtils1 = new MediaUtils();
            if (!mediaUtils1.isLowerAlphanumeric(lastChar)) {
                // An invalid character wipes the field; the re-entry with length 0 then resets the
                // confirmation.
                dialog.pinConfirmError.setVisibility(View.VISIBLE);
                dialog.pinConfirmError.setText(R.string.pin_only_digits_lowercase);
                dialog.newSpaceConfirm.setText("");
            }

            if (length == 6) {
                // For example, newPin ab12cd with input ab12cd confirms, while ab12ce clears the
                // field and shows the mismatch error.
                if (dialog.newPin.equals(confirmPin)) {
                    dialog.pinConfirmOk.setVisibility(View.VISIBLE);
                    dialog.pinConfirmOk.setText("OK");
                    dialog.pinConfirmError.setVisibility(View.GONE);
                    dialog.positiveButton.setEnabled(true);
                    // A value of 1 lets later name edits re-enable the positive button.
                    dialog.pinConfirmed = 1;
                    // Focus moves on to the space name so that the name is entered last.
                    dialog.spaceName.setFocusable(true);
                    dialog.spaceName.setFocusableInTouchMode(true);
                    dialog.spaceName.requestFocus();
                } else {
                    dialog.pinConfirmError.setVisibility(View.VISIBLE);
                    dialog.pinConfirmError.setText(R.string.pin_not_match);
                    dialog.newSpaceConfirm.setText("");
                    dialog.pinConfirmed = 0;
                }
            }

            // Disable the OK button if input length is not 6
            if (length != 6) {
                dialog.pinConfirmOk.setVisibility(View.GONE);
                dialog.positiveButton.setEnabled(false);
                dialog.pinConfirmed = 0;
            }
        }
    }
