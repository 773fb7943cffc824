/*
 * On tap it shows the holder's playIcon with the text preview drawable and reports the current
 * adapter position to the adapter's itemClickListener, which must be set. It then schedules
 * HideTxtOverlayRunnable on the container to hide the icon after 8000 ms.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

import com.garrirex.diary.R;

class TxtPreviewClickListener implements View.OnClickListener {
    final GridTxtAdapter adapter;
    final GridTxtAdapter.ViewHolder holder;

    TxtPreviewClickListener(GridTxtAdapter adapter, GridTxtAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        holder.playIcon.setVisibility(View.VISIBLE);
        holder.playIcon.setImageResource(R.drawable.txt_preview);
        int position = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(position, v);

        holder.container.postDelayed(new HideTxtOverlayRunnable(this), 8000);
    }
}
