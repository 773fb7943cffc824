/*
 * Handles the negative button of the video delete dialog. No row, file or list entry is touched,
 * and it only shows a short canceled toast through the adapter's context.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garrirex.diary.R;

class CancelVideoDeleteListener implements DialogInterface.OnClickListener {
    final VideoDeleteClickListener owner;

    CancelVideoDeleteListener(VideoDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(owner.adapter.context, R.string.canceled, Toast.LENGTH_SHORT).show();
    }
}
