/*
 * Runs on the main thread once a diary row is deleted. It removes the item at the captured
 * position from the adapter's list, reports the removal and the shift of later items, and shows a
 * toast.
 */
package com.garrirex.skmj.adapter;

import android.widget.Toast;

import com.garrirex.diary.R;

class DiaryRemoveRunnable implements Runnable {
    final DiaryDeleteWorker parent;

    DiaryRemoveRunnable(DiaryDeleteWorker parent) {
        this.parent = parent;
    }

    public void run() {
        parent.parent.parent.adapter.medias.remove(parent.parent.position);
        parent.parent.parent.adapter.notifyItemRemoved(parent.parent.position);
        parent.parent.parent.adapter.notifyItemRangeChanged(parent.parent.position, parent.parent.parent.adapter.medias.size());
        Toast.makeText(parent.parent.parent.adapter.context, R.string.at_deleted, Toast.LENGTH_SHORT).show();
    }
}
