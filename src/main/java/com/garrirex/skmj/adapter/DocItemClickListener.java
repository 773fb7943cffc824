/*
 * Relays a click on the add cell to the adapter's add callback.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class DocItemClickListener implements View.OnClickListener {

	final GridDocAdapter adapter;

	DocItemClickListener(GridDocAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v){
		adapter.addListener.onAddClick();
	}
}
