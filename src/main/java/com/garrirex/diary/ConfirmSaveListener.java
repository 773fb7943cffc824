/*
 * Handles the positive button of the exit confirmation dialog; it saves the diary through the
 * activity reached via the popup menu handler.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ConfirmSaveListener implements DialogInterface.OnClickListener {
        final ExitButtonListener owner;

        ConfirmSaveListener(ExitButtonListener listener) {
            owner = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            owner.menu.activity.saveDiary(null);
        }
    }
