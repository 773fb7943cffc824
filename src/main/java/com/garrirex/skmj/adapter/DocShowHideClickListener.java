/*
 * Shows the delete icon on a document cell, reports the click, and schedules HideViewRunnable to
 * hide the icon again after 8000 ms.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

import com.garrirex.diary.R;

class DocShowHideClickListener implements View.OnClickListener {

	final GridDocAdapter adapter;
	final GridDocAdapter.ViewHolder holder;

	DocShowHideClickListener(GridDocAdapter adapter,GridDocAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v){
		this.holder.playIcon.setVisibility(View.VISIBLE);
		this.holder.playIcon.setImageResource(R.drawable.delete);
		int p = this.holder.getAdapterPosition();
		adapter.itemClickListener.onItemClick(p,v);
		//以下为消失剩余情况
		this.holder.itemView.postDelayed(new HideViewRunnable(this),8000);
	}
}
