/*
 * Forwards a tap on the add tile of this grid to the adapter's callback and does nothing else
 * itself.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class AudioFAddClickListener implements View.OnClickListener {
    final GridAudioFAdapter adapter;

    AudioFAddClickListener(GridAudioFAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.callback.onCallback();
    }
}
