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
            if (menu.activity.mediaViews.size() != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(menu.activity);
                builder.setTitle(2131755352)
                        .setMessage(2131755433)
                        .setPositiveButton(2131755131, new ConfirmSaveListener(this))
                        .setNegativeButton(2131755251, new DiscardFilesListener(this))
                        .setNeutralButton(2131755071, new CancelDialogListener(this))
                        .show();
            } else {
                menu.activity.finish();
            }
        }
    }
