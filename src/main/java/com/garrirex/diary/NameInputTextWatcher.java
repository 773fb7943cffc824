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
            dialog.labelFive.setVisibility(View.GONE);
            dialog.resultSuffix = dialog.extraInput.getText().toString();
            int length = dialog.resultSuffix.length();
            String lastChar = "";
            if (length > 0) {
                lastChar = String.valueOf(dialog.resultSuffix.charAt(length - 1));
            }

            // Check the character type
            if (new MediaUtils().classifyCharacter(lastChar) != 1 &&
                    new MediaUtils().classifyCharacter(lastChar) != 2 &&
                    new MediaUtils().classifyCharacter(lastChar) != 3) {
                dialog.extraInput.setText("");
                dialog.labelFive.setVisibility(View.VISIBLE);
                dialog.labelFive.setText(2131755413);
            }

            // Compare input with existing names
            for (int i = 0; i < dialog.spaceNameList.size(); i++) {
                if (!dialog.resultSuffix.equals("") && dialog.resultSuffix.equals(dialog.spaceNameList.get(i))) {
                    dialog.labelSix.setVisibility(View.VISIBLE);
                    dialog.labelSix.setText(2131755414);
                    dialog.positiveButton.setEnabled(false);
                    break;
                }
                if (dialog.resultSuffix.equals("") || !dialog.resultSuffix.equals(dialog.spaceNameList.get(i))) {
                    dialog.labelSix.setVisibility(View.GONE);
                    dialog.labelSix.setText(2131755414);
                    if (dialog.unusedCount == 1) {
                        dialog.positiveButton.setEnabled(true);
                    }
                }
            }
        }
    }
