package com.garrirex.diary;

import android.view.View;

class EnableButtonsTask implements Runnable {
    final DeleteCacheClickListener owner;

    EnableButtonsTask(DeleteCacheClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        View mPanel = owner.owner.owner.txt.getActivity().findViewById(R.id.moveInButton);
        mPanel.setEnabled(true);
        View mRefresh = owner.owner.owner.txt.getActivity().findViewById(R.id.spareTextL);
        mRefresh.setEnabled(true);
    }
}
