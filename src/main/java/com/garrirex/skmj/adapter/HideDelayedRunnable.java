/*
 * Hides the overlay of the parent's holder; ShowAndHideClickListener posts this to run 2000 ms
 * after it shows that overlay.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

/**
 * 延迟隐藏覆盖层
 */
class HideDelayedRunnable implements Runnable {
    final ShowAndHideClickListener parent;

    HideDelayedRunnable(ShowAndHideClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.holder.overlay.setVisibility(View.GONE);
    }
}
