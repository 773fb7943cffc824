/*
 * Runnable that sets the hint view of the given ShowDiaryImageClickListener to GONE when run,
 * which removes it from the layout.
 */
package com.garrirex.diary;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ShowDiaryImageClickListener holder;

    HideViewRunnable(ShowDiaryImageClickListener showDiaryImageClickListener) {
        this.holder = showDiaryImageClickListener;
    }

    @Override
    public void run() {
        holder.hintView.setVisibility(View.GONE);
    }
}
