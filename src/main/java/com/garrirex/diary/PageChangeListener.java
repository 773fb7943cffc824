/*
 * Keeps ContentFActivity in step with its pager: each selected index is stored in position and
 * only that page's counter is shown, image for 0, audio for 1, video for 2. Any other index hides
 * all three counters.
 */
package com.garrirex.diary;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ContentFActivity activity;

    PageChangeListener(ContentFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        activity.imageNumView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        activity.audioNumView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        activity.videoNumView.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }
}
