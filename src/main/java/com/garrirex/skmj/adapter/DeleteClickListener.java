/*
 * On a delete-button click, asks for confirmation in an AlertDialog. Its positive button runs
 * DeleteConfirmListener for the clicked position, and its negative button runs
 * CancelDialogListener.
 */
package com.garrirex.skmj.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrirex.diary.R;

/**
 * 删除按钮点击监听器
 */
class DeleteClickListener implements View.OnClickListener {
    final GridImageAdapter adapter;
    final GridImageAdapter.ViewHolder holder;

    DeleteClickListener(GridImageAdapter adapter, GridImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not bind time, so it reflects removals made since
        // the cell was bound. NO_POSITION means the holder has no current slot, and then no dialog
        // is shown.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            new AlertDialog.Builder(adapter.context)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_confirm)
                    .setPositiveButton(R.string.confirm, new DeleteConfirmListener(DeleteClickListener.this, position))
                    .setNegativeButton(R.string.cancel, new CancelDialogListener(DeleteClickListener.this))
                    .show();
        }
    }
}
