/*
 * On an item click, shows the holder's overlay and reports the holder's current adapter position
 * to the adapter's itemClickListener. It then posts HideDelayedRunnable on the overlay to hide it
 * 2000 ms later.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

/**
 * 显示覆盖层
 */
class ShowAndHideClickListener implements View.OnClickListener {
    final GridImageAdapter adapter;
    final GridImageAdapter.ViewHolder holder;

    ShowAndHideClickListener(GridImageAdapter adapter, GridImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.overlay.setVisibility(View.VISIBLE);
        int position = holder.getAdapterPosition();
        // The adapter's itemClickListener must be set before any click reaches this listener.
        adapter.itemClickListener.onItemClick(position, v);
        holder.overlay.postDelayed(new HideDelayedRunnable(ShowAndHideClickListener.this), 2000);
    }
}
