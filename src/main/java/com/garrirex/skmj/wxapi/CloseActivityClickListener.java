/*
 * Closes the payment result activity when its close button is tapped.
 */
package com.garrirex.skmj.wxapi;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {

	final WXPayEntryActivity activity;

	CloseActivityClickListener(WXPayEntryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		activity.finish();
	}
}
