/*
 * Forwards a tap on this grid's add tile to the adapter's addListener through onAddClick and does
 * nothing else itself.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class VideoFAddClickListener implements View.OnClickListener {
    final GridVideoFAdapter adapter;

    VideoFAddClickListener(GridVideoFAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.addListener.onAddClick();
    }
}
