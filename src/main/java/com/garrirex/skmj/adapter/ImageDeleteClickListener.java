/*
 * Asks for confirmation before an image cell is deleted. On tap it reads the holder's current
 * adapter position and, if valid, shows a dialog. The confirm button runs
 * ConfirmImageDeleteListener with that position, and the cancel button runs
 * CancelImageDeleteListener. The position stays fixed while the dialog is open.
 */
package com.garrirex.skmj.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrirex.diary.R;

class ImageDeleteClickListener implements View.OnClickListener {
    final GridImageFAdapter adapter;
    final GridImageFAdapter.ViewHolder holder;

    ImageDeleteClickListener(GridImageFAdapter adapter, GridImageFAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Read at click time rather than bind time, because earlier removals shift positions.
        int position = holder.getAdapterPosition();
        //位置判断 防止索引越界
        if (position != RecyclerView.NO_POSITION) {
            new AlertDialog.Builder(adapter.context)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_confirm)

                    .setPositiveButton(R.string.confirm, new ConfirmImageDeleteListener(this, position))

                    .setNegativeButton(R.string.cancel, new CancelImageDeleteListener(this))
                    .show();
        }
    }
}
