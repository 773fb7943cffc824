/*
 * On a tap, marks the name view selected, makes the extra text visible and passes the holder's
 * current adapter position and the view to the adapter's item listener. It then posts a runnable
 * that hides the text again after 2000 ms.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class AudioItemClickListener implements View.OnClickListener {
    final GridAudioAdapter adapter;
    final GridAudioAdapter.ViewHolder holder;

    AudioItemClickListener(GridAudioAdapter adapter, GridAudioAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View view) {
        holder.nameText.setSelected(true);
        holder.extraText.setVisibility(View.VISIBLE);
        int index = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(index, view);
        holder.extraText.postDelayed(new AudioHideRunnable(this), 2000);
    }

}
