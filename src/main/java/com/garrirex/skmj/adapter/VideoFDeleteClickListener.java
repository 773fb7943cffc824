/*
 * Opens a yes/no dialog asking whether to delete the tapped video item. "Yes" passes the position
 * to VideoFDeleteConfirmListener and "no" goes to the cancel listener.
 */
package com.garrirex.skmj.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrirex.diary.R;

class VideoFDeleteClickListener implements View.OnClickListener {
    final GridVideoFAdapter adapter;
    final GridVideoFAdapter.ViewHolder holder;

    VideoFDeleteClickListener(GridVideoFAdapter adapter, GridVideoFAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View view) {
        int index = holder.getAdapterPosition();
        // The position is read once, when the dialog opens, and that value is the one later
        // deleted. Nothing happens while the holder has no position (NO_POSITION).
        if (index != RecyclerView.NO_POSITION) {
            new AlertDialog.Builder(adapter.context)
                    .setTitle(R.string.at_title)
                    .setMessage(R.string.at_message_video)
                    .setPositiveButton(R.string.at_yes, new VideoFDeleteConfirmListener(this, index))
                    .setNegativeButton(R.string.at_no, new VideoFDeleteCancelListener(this))
                    .show();
        }
    }
}
