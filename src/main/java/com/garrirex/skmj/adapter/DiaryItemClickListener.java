/*
 * Forwards a diary cell click to the adapter's item click callback, together with the holder's
 * current adapter position.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class DiaryItemClickListener implements View.OnClickListener {

	final GridDiaryAdapter adapter;
	final GridDiaryAdapter.ViewHolder holder;

	DiaryItemClickListener(GridDiaryAdapter adapter,GridDiaryAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v){
		// The position is read at click time, so it reflects inserts and removals made after
		// binding, and it is passed on unchecked.
		int p = this.holder.getAdapterPosition();
		adapter.itemClickListener.onItemClick(p,v);
	}
}
