/*
 * Forwards a tap on the text grid's add cell to the adapter's addListener, which must be non-null
 * by then.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class AddTxtClickListener implements View.OnClickListener {
    final GridTxtAdapter adapter;

    AddTxtClickListener(GridTxtAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.addListener.onAddClick();
    }
}
