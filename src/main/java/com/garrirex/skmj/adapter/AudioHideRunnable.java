/*
 * Hides the holder's extra text again. The item click listener posts it with a delay after making
 * that text visible.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class AudioHideRunnable implements Runnable {
    final AudioItemClickListener parent;

    AudioHideRunnable(AudioItemClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.holder.extraText.setVisibility(View.GONE);
    }
}
