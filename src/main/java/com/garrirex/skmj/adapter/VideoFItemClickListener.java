/*
 * Passes a tap on a video grid item to the adapter's item listener, with the holder's current
 * adapter position and the tapped view, and does nothing else.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class VideoFItemClickListener implements View.OnClickListener {
    final GridVideoFAdapter adapter;
    final GridVideoFAdapter.ViewHolder holder;

    VideoFItemClickListener(GridVideoFAdapter adapter, GridVideoFAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View view) {
        int index = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(index, view);
    }
}
