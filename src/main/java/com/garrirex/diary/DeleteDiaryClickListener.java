/*
 * Handles the delete entry of the diary popup menu. It dismisses the popup first, then asks for
 * confirmation. Yes calls the activity's deleteDiary through DeleteDiaryConfirmListener, and No
 * does nothing.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DeleteDiaryClickListener implements View.OnClickListener {
    DiaryMenuClickListener holder;

    DeleteDiaryClickListener(DiaryMenuClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.popupWindow.dismiss();

        new AlertDialog.Builder(holder.activity)
                .setMessage(R.string.ct_Dialog_DeleteDiary)
                .setPositiveButton(R.string.btnYes, new DeleteDiaryConfirmListener(this))
                .setNeutralButton(R.string.btnNo, new DeleteCancelListener(this))
                .show();
    }
}
