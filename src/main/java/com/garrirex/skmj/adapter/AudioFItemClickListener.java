/*
 * On a tap, makes the holder's extra text visible and passes the holder's current adapter position
 * and the view to the adapter's item listener. It then posts a runnable that hides the text again
 * after 2000 ms.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class AudioFItemClickListener implements View.OnClickListener {
    final GridAudioFAdapter adapter;
    final GridAudioFAdapter.ViewHolder holder;

    AudioFItemClickListener(GridAudioFAdapter adapter, GridAudioFAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View view) {
        holder.extraText.setVisibility(View.VISIBLE);
        int index = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(index, view);
        holder.extraText.postDelayed(new AudioFHideRunnable(this), 2000);
    }

}
