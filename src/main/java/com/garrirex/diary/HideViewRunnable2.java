/*
 * Runnable that sets FragmentDiary's noMoreTip view to GONE when run.
 */
package com.garrirex.diary;

import android.view.View;

class HideViewRunnable2 implements Runnable {
    final FragmentDiary diary;

    HideViewRunnable2(FragmentDiary diary) {
        this.diary = diary;
    }

    @Override
    public void run() {
        diary.noMoreTip.setVisibility(View.GONE);
    }
}
