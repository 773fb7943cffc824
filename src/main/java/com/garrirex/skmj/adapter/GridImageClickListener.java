/*
 * Forwards a click to the adapter's addListener.onAddClick(); addListener must be set before any
 * click, or a NullPointerException follows.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

/**
 * 点击后回调adapter的callback
 */
class GridImageClickListener implements View.OnClickListener {
    final GridImageAdapter adapter;

    GridImageClickListener(GridImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.addListener.onAddClick();
    }
}
