/*
 * Forwards a tap on the video grid's add cell to GridVideoAdapter's addListener, which must be set
 * before the tap.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class AddVideoClickListener implements View.OnClickListener {
    final GridVideoAdapter adapter;

    AddVideoClickListener(GridVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.addListener.onAddClick();
    }
}
