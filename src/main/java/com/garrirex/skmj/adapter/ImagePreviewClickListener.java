/*
 * On tap it shows the holder's overlay and passes the current adapter position to the adapter's
 * itemClickListener, which must be non-null. It then posts HideImageOverlayRunnable to hide the
 * overlay 2000 ms later.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class ImagePreviewClickListener implements View.OnClickListener {
    final GridImageFAdapter adapter;
    final GridImageFAdapter.ViewHolder holder;

    ImagePreviewClickListener(GridImageFAdapter adapter, GridImageFAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        holder.overlayView.setVisibility(View.VISIBLE);
        int position = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(position, v);

        // Posting on the overlay view runs the hide on that view's UI thread.
        holder.overlayView.postDelayed(new HideImageOverlayRunnable(this), 2000);
    }
}
