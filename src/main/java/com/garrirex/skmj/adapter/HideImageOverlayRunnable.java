/*
 * Delayed task from ImagePreviewClickListener that hides the tapped holder's overlay view again
 * when it runs.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class HideImageOverlayRunnable implements Runnable {
    final ImagePreviewClickListener owner;

    HideImageOverlayRunnable(ImagePreviewClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.holder.overlayView.setVisibility(View.GONE);
    }
}
