/*
 * Handles the cancel button of the document delete dialog by showing a short toast through the
 * adapter context reached via the owning delete listener.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garrirex.diary.R;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	final DocDeleteClickListener listener;

	DeleteCancelListener(DocDeleteClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		Toast.makeText(listener.adapter.context, R.string.diaryItemDeleteCancelMsg, Toast.LENGTH_SHORT).show();
	}
}
