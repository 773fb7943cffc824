/*
 * Forwards a tap on the grid's add tile to the adapter's callback and does nothing else itself.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class AudioAddClickListener implements View.OnClickListener {
    final GridAudioAdapter adapter;

    AudioAddClickListener(GridAudioAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.callback.onCallback();
    }
}
