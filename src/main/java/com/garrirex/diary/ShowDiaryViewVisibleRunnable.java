/*
 * Runnable that makes one captured TextView visible when it runs, so a caller can post the reveal
 * for a later time.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.TextView;

class ShowDiaryViewVisibleRunnable implements Runnable {

    final ShowDiaryActivity activity;
    final TextView textView;

    ShowDiaryViewVisibleRunnable(ShowDiaryActivity showDiaryActivity, TextView textView) {
        activity = showDiaryActivity;
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.setVisibility(View.VISIBLE);
    }
}
