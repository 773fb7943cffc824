/*
 * Asks for confirmation before a document is deleted. Confirm and cancel are handed to
 * DeleteConfirmListener2 and DeleteCancelListener, each holding this listener to reach the
 * adapter.
 */
package com.garrirex.skmj.adapter;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrirex.diary.R;

class DocDeleteClickListener implements View.OnClickListener {

	final GridDocAdapter adapter;
	final GridDocAdapter.ViewHolder holder;

	DocDeleteClickListener(GridDocAdapter adapter,GridDocAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v){
		int p = this.holder.getAdapterPosition();
		// Skips the dialog when the holder no longer has a position, for example while it is being
		// removed.
		if (p != RecyclerView.NO_POSITION) {
			new AlertDialog.Builder(adapter.context)
				.setTitle(R.string.ensureDeleteMsg)
				.setMessage(R.string.msgMessage)
				.setPositiveButton(R.string.confirmButton, new DeleteConfirmListener2(this,p))
				.setNegativeButton(R.string.cancelButton, new DeleteCancelListener(this))
				.show();
		}
	}
}
