/*
 * Shows input for the activity's search field through its input helper whenever the clicked view
 * is tapped.
 */
package com.garrirex.diary;

import android.view.View;

class ChongDongClickListener implements View.OnClickListener {
    private final ChongDongActivity activity;

    ChongDongClickListener(ChongDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputHelper.showFor(activity.searchInput);
    }
}
