/*
 * Handles the exit item of the popup menu. It closes the popup, then finishes the activity at once
 * if no media views were added. Otherwise an alert dialog offers save, quit or cancel, handled by
 * ConfirmSaveListener, DiscardFilesListener and CancelDialogListener.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ExitButtonListener implements View.OnClickListener {
        final ShowPopupListener menu;

        ExitButtonListener(ShowPopupListener menuHandler) {
            menu = menuHandler;
        }

        @Override
        public void onClick(View v) {
            menu.activity.popupWindow.dismiss();
            // Pending media is judged only by the count of media views; with zero of them nothing
            // can be lost, so no prompt is shown.
            if (menu.activity.mediaViews.size() != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(menu.activity);
                builder.setTitle(R.string.cancel_confirm)
                        .setMessage(R.string.cancel_warning)
                        .setPositiveButton(R.string.save, new ConfirmSaveListener(this))
                        .setNegativeButton(R.string.quit, new DiscardFilesListener(this))
                        .setNeutralButton(R.string.cancel, new CancelDialogListener(this))
                        .show();
            } else {
                menu.activity.finish();
            }
        }
    }
