/*
 * Yes-button listener of the delete-diary prompt. It reaches ShowDiaryActivity through the menu
 * listener chain and calls its deleteDiary.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class DeleteDiaryConfirmListener implements DialogInterface.OnClickListener {
    DeleteDiaryClickListener holder;

    DeleteDiaryConfirmListener(DeleteDiaryClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.holder.activity.deleteDiary();
    }
}
