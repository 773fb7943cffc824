/*
 * Watches the new PIN field of SpaceDialog. Each typed character must pass isLowerAlphanumeric, or
 * the field is cleared. At six characters the PIN is hashed the same way as passwordList entries
 * and checked for reuse. A unique PIN shows OK and moves focus to an emptied confirm field, and
 * any length other than six hides the OK marks and disables the positive button.
 */
package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NewPinTextWatcher implements TextWatcher {
        final SpaceDialog dialog;

        NewPinTextWatcher(SpaceDialog spaceDialog) {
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
            dialog.pinError.setVisibility(View.GONE);
            // newPin is stored on the dialog because PinConfirmTextWatcher compares against it.
            dialog.newPin = dialog.newSpacePassword.getText().toString();
            int length = dialog.newPin.length();
            String lastChar = "";
            if (length > 0) {
                lastChar = String.valueOf(dialog.newPin.charAt(length - 1));
            }

            // Validate input characters
            MediaUtils mediaUtils = new MediaUtils();
            if (!mediaUtils.isLowerAlphanumeric(lastChar)) {
                // Clearing re-enters this watcher with length 0, which then hides the OK marks and
                // disables the positive button.
                dialog.newSpacePassword.setText("");
                dialog.pinError.setVisibility(View.VISIBLE);
                dialog.pinError.setText(R.string.pin_only_digits_lowercase);
            } else {
                // The hash is built only at exactly six characters, for example on the sixth
                // character of abc123.
                if (length == 6) {
                    String md5Hash = new MediaUtils().md5Hex(dialog.newPin);
                    // The hex digest gets the same marker as the stored entries, so an equal
                    // string means the PIN is already used.
                    String processedHash = new MediaUtils().insertMarker(md5Hash);

                    // Check if the newly entered pin is among the existing pin list
                    int duplicateCount = 0;
                    for (int index = 0; index < dialog.passwordList.size(); index++) {
                        if (processedHash.equals(dialog.passwordList.get(index))) {
                            duplicateCount++;
                        }
                    }

                    // Any match, even one, rejects the PIN: the field is cleared and the error
                    // turns red.
                    if (duplicateCount != 0) {
                        dialog.newSpacePassword.setText("");
                        dialog.pinError.setVisibility(View.VISIBLE);
                        dialog.pinError.setText(R.string.pin_already_used);
                        dialog.pinError.setTextColor(dialog.context.getResources().getColor(R.color.colorRed));
                    } else {
                        dialog.pinOk.setVisibility(View.VISIBLE);
                        dialog.pinOk.setText("OK");
                        dialog.pinError.setVisibility(View.GONE);
                        // The confirm field is emptied so the user re-types the new PIN there from
                        // scratch.
                        dialog.newSpaceConfirm.setText("");
                        dialog.newSpaceConfirm.setFocusable(true);
                        dialog.newSpaceConfirm.setFocusableInTouchMode(true);
                        dialog.newSpaceConfirm.requestFocus();
                    }
                }
            }

            // Disable the OK button if input length is not 6
            if (length != 6) {
                // Both OK labels and the confirm error reset whenever the PIN is incomplete, so a
                // shorter or longer PIN cannot be submitted.
                dialog.pinOk.setVisibility(View.GONE);
                dialog.pinConfirmError.setVisibility(View.GONE);
                dialog.positiveButton.setEnabled(false);
            }
        }
    }
