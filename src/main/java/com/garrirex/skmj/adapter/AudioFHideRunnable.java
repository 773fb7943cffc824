/*
 * Hides the holder's extra text again. The item click listener posts it with a delay after making
 * that text visible.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class AudioFHideRunnable implements Runnable {
    final AudioFItemClickListener parent;

    AudioFHideRunnable(AudioFItemClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.holder.extraText.setVisibility(View.GONE);
    }
}
