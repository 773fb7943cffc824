/*
 * Asks for confirmation before a text cell is deleted. On tap it takes the holder's current
 * adapter position and, if it is valid, opens a dialog. The confirm button runs
 * ConfirmTxtDeleteListener with that position, and the cancel button only toasts. The position
 * stays fixed while the dialog is open.
 */
package com.garrirex.skmj.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrirex.diary.R;

class TxtDeleteClickListener implements View.OnClickListener {
    final GridTxtAdapter adapter;
    final GridTxtAdapter.ViewHolder holder;

    TxtDeleteClickListener(GridTxtAdapter adapter, GridTxtAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Taken at click time because earlier removals may have shifted this holder's position.
        int position = holder.getAdapterPosition();

        //位置判断 防止索引越界
        if (position != RecyclerView.NO_POSITION) {
            new AlertDialog.Builder(adapter.context)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_txt_confirm)

                    .setPositiveButton(R.string.confirm, new ConfirmTxtDeleteListener(this, position))

                    .setNegativeButton(R.string.cancel, new CancelTxtDeleteListener(this))
                    .show();
        }
    }
}
