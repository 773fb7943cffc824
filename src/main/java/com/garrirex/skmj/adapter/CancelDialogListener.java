/*
 * Handles the delete dialog's negative button by showing a short toast with the canceled string in
 * the adapter's context; nothing is deleted.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garrirex.diary.R;

/**
 * 删除记录对话框取消按钮点击监听器
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * Parent delete listener; it is used only to reach the adapter's context for the toast.
     */
    final DeleteClickListener parent;

    CancelDialogListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(parent.adapter.context, R.string.canceled, Toast.LENGTH_SHORT).show();
    }
}
