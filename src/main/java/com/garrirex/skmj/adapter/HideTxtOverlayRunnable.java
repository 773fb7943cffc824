/*
 * Delayed task from TxtPreviewClickListener that hides the holder's playIcon again, undoing the
 * icon shown on tap.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class HideTxtOverlayRunnable implements Runnable {
    final TxtPreviewClickListener owner;

    HideTxtOverlayRunnable(TxtPreviewClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.holder.playIcon.setVisibility(View.GONE);
    }
}
