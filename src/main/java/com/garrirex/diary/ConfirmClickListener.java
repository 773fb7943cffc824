/*
 * Confirm button of the diary popup: it closes the popup, then either warns that the diary has no
 * content or saves it. An empty mediaViews list leads to an alert whose only button does nothing,
 * so the editor stays open and nothing is saved.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ShowPopupListener holder;

    ConfirmClickListener(ShowPopupListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        holder.activity.popupWindow.dismiss();
        if (holder.activity.mediaViews.size() == 0) {
            new AlertDialog.Builder(holder.activity)
                    .setTitle(R.string.importance_tips_note)
                    .setMessage(R.string.diary_no_content_note)
                    .setPositiveButton(R.string.dialog_btn_ok, new NoopDialogListener(this))
                    .show();
        } else {
            // Null is passed here, while the screen-off path in ExitDialogCallback passes "y".
            holder.activity.saveDiary(null);
        }
    }
}
