/*
 * Delayed task that re-enables the moveInButton and spareTextL views, reaching the host through
 * three owner links.
 */
package com.garrirex.diary;

import android.view.View;

class EnableButtonsTask implements Runnable {
    final DeleteCacheClickListener owner;

    EnableButtonsTask(DeleteCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Stops when the host has no activity, since findViewById would otherwise be called on
        // null.
        if (owner.owner.owner.txt.getActivity() == null) return;
        View mPanel = owner.owner.owner.txt.getActivity().findViewById(R.id.moveInButton);
        mPanel.setEnabled(true);
        View mRefresh = owner.owner.owner.txt.getActivity().findViewById(R.id.spareTextL);
        mRefresh.setEnabled(true);
    }
}
