package com.garrirex.skmj.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            new AlertDialog.Builder(adapter.context)
                    .setTitle(2131755118)
                    .setMessage(2131755179)
                    .setPositiveButton(2131755117, new DeleteConfirmListener(DeleteClickListener.this, position))
                    .setNegativeButton(2131755071, new CancelDialogListener(DeleteClickListener.this))
                    .show();
        }
    }
}
