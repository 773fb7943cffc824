/*
 * Watches the space name field of SpaceDialog. It rejects a newly typed character of an unaccepted
 * class by clearing the field, and shows an error when the name matches an existing space name. It
 * enables the positive button only when the name is new and the PIN was confirmed by
 * PinConfirmTextWatcher.
 */
package com.garrirex.diary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NameInputTextWatcher implements TextWatcher {
        final SpaceDialog dialog;

        NameInputTextWatcher(SpaceDialog spaceDialog) {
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
            // The character error from the previous edit is hidden before checking again.
            dialog.nameCharError.setVisibility(View.GONE);
            dialog.newSpaceName = dialog.spaceName.getText().toString();
            int length = dialog.newSpaceName.length();
            String lastChar = "";
            if (length > 0) {
                // Only the last character is classified, so each typed character is checked as it
                // arrives.
                lastChar = String.valueOf(dialog.newSpaceName.charAt(length - 1));
            }

            // Check the character type
            if (new MediaUtils().classifyCharacter(lastChar) != 1 &&
                    new MediaUtils().classifyCharacter(lastChar) != 2 &&
                    new MediaUtils().classifyCharacter(lastChar) != 3) {
                // Any class other than 1, 2 or 3 wipes the whole name; setText re-enters this
                // watcher with an empty field.
                dialog.spaceName.setText("");
                dialog.nameCharError.setVisibility(View.VISIBLE);
                dialog.nameCharError.setText(R.string.name_char_invalid);
            }

            // Compare input with existing names
            for (int i = 0; i < dialog.spaceNameList.size(); i++) {
                if (!dialog.newSpaceName.equals("") && dialog.newSpaceName.equals(dialog.spaceNameList.get(i))) {
                    dialog.nameExistsError.setVisibility(View.VISIBLE);
                    dialog.nameExistsError.setText(R.string.name_exists);
                    dialog.positiveButton.setEnabled(false);
                    break;
                }
                if (dialog.newSpaceName.equals("") || !dialog.newSpaceName.equals(dialog.spaceNameList.get(i))) {
                    dialog.nameExistsError.setVisibility(View.GONE);
                    dialog.nameExistsError.setText(R.string.name_exists);
                    // The button is re-enabled only if the PIN was confirmed; otherwise it stays
                    // as it was.
                    if (dialog.pinConfirmed == 1) {
                        dialog.positiveButton.setEnabled(true);
                    }
                }
            }
        }
    }
