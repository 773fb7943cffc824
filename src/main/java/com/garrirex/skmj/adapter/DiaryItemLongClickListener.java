/*
 * Asks for confirmation before deleting the tapped diary entry. "Yes" passes the position captured
 * now to DiaryDeleteConfirmListener, and "no" goes to the cancel listener.
 */
package com.garrirex.skmj.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrirex.diary.MediaUtils;
import com.garrirex.diary.R;

class DiaryItemLongClickListener implements View.OnClickListener {
    final GridDiaryAdapter adapter;
    final GridDiaryAdapter.ViewHolder holder;

    DiaryItemLongClickListener(GridDiaryAdapter adapter, GridDiaryAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View view) {
        int index = holder.getAdapterPosition();
        if (index != RecyclerView.NO_POSITION) {
            // A new helper around the adapter's dialog is stored on the adapter before the dialog
            // opens. The confirm listener and the worker later show and dismiss the loading dialog
            // through it.
            adapter.helper = new MediaUtils(adapter.context, adapter.dialog, 0);
            new AlertDialog.Builder(adapter.context)
                    .setTitle(R.string.at_title)
                    .setMessage(R.string.at_message)
                    .setPositiveButton(R.string.at_yes, new DiaryDeleteConfirmListener(this, index))
                    .setNegativeButton(R.string.at_no, new DiaryDeleteCancelListener(this))
                    .show();
        }
    }
}
