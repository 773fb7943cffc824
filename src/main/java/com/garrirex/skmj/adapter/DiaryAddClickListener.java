/*
 * Forwards a tap on the diary grid's add tile to the adapter's callback and does nothing else
 * itself.
 */
package com.garrirex.skmj.adapter;

import android.view.View;

class DiaryAddClickListener implements View.OnClickListener {
    final GridDiaryAdapter adapter;

    DiaryAddClickListener(GridDiaryAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.callback.onCallback();
    }
}
