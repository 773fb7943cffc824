/*
 * Relays taps on the image grid's add cell to GridImageFAdapter's addListener, which must be
 * non-null at tap time.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class ImageAddClickListener implements View.OnClickListener {
    final GridImageFAdapter adapter;

    ImageAddClickListener(GridImageFAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.addListener.onAddClick();
    }
}
