/*
 * Hides the play icon of the holder owned by the given show/hide listener; it is posted with a
 * delay after the icon is shown.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class HideViewRunnable implements Runnable {

	final DocShowHideClickListener listener;

	HideViewRunnable(DocShowHideClickListener listener){
		this.listener = listener;
	}

	@Override
	public void run(){
		listener.holder.playIcon.setVisibility(View.GONE);
	}
}
