/*
 * Opens a yes/no dialog asking whether to delete the tapped audio item. "Yes" passes the position
 * to AudioFDeleteConfirmListener and "no" goes to the cancel listener, which shows a toast.
 */
package com.garrirex.skmj.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrirex.diary.R;

class AudioFItemLongClickListener implements View.OnClickListener {
    final GridAudioFAdapter adapter;
    final GridAudioFAdapter.ViewHolder holder;

    AudioFItemLongClickListener(GridAudioFAdapter adapter, GridAudioFAdapter.ViewHolder viewHolder) {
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
                    .setMessage(R.string.at_message_audio)
                    .setPositiveButton(R.string.at_yes, new AudioFDeleteConfirmListener(this, index))
                    .setNegativeButton(R.string.at_no, new AudioFDeleteCancelListener(this))
                    .show();
        }
    }
}
