/*
 * Handles the "no" button of this video grid's delete dialog. It only shows a short "cancelled"
 * toast, so the row, the files and the list stay as they are.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garrirex.diary.R;

class VideoFDeleteCancelListener implements DialogInterface.OnClickListener {
    final VideoFDeleteClickListener parent;

    VideoFDeleteCancelListener(VideoFDeleteClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(parent.adapter.context, R.string.at_cancelled, Toast.LENGTH_SHORT).show();
    }
}
