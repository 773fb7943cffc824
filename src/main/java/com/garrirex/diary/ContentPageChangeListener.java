/*
 * Keeps the content screen's header, count views and move buttons in step with the selected
 * ViewPager page. Only onPageSelected acts. It stores the page in moveIndex. In entry mode "r", it
 * shows one count view per page, sets the header and count text, and adjusts the two move buttons.
 * In any other mode, it always shows the photo header and count, whatever the page.
 */
package com.garrirex.diary;

import android.support.v4.view.ViewPager;
import android.view.View;

class ContentPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final ContentActivity activity;

    ContentPageChangeListener(ContentActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll callbacks are left empty because only the settled page matters here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // moveIndex is stored before the mode check, so it tracks the page in every mode.
        activity.moveIndex = position;
        // entryMode must not be null, since equals is called on it. Pages map as 0 photos, 1
        // audio, 2 video, 3 diary, 4 documents and 5 text. Each branch hides the other five count
        // views before showing its own, so exactly one is visible afterwards.
        if (activity.entryMode.equals("r")) {
            // Page 0, photos.
            if (position == 0) {
                activity.moveInButton.setText(R.string.move_to_phone);
                activity.moveOutButton.setVisibility(View.VISIBLE);
                activity.imageCountView.setVisibility(View.VISIBLE);
                activity.videoCountView.setVisibility(View.GONE);
                activity.audioCountView.setVisibility(View.GONE);
                activity.docCountView.setVisibility(View.GONE);
                activity.diaryCountView.setVisibility(View.GONE);
                activity.txtCountView.setVisibility(View.GONE);
                activity.headerView.setText(R.string.content_photo);
                activity.imageCountView.setText(activity.imageCount);
            }
            // Page 1, audio.
            if (position == 1) {
                activity.moveInButton.setText(R.string.move_to_phone);
                activity.moveOutButton.setVisibility(View.VISIBLE);
                activity.imageCountView.setVisibility(View.GONE);
                activity.videoCountView.setVisibility(View.GONE);
                activity.docCountView.setVisibility(View.GONE);
                activity.diaryCountView.setVisibility(View.GONE);
                activity.txtCountView.setVisibility(View.GONE);
                activity.audioCountView.setVisibility(View.VISIBLE);
                activity.headerView.setText(R.string.content_audio);
                activity.audioCountView.setText(activity.audioCount);
            }
            // Page 2, video.
            if (position == 2) {
                activity.moveInButton.setText(R.string.move_to_phone);
                activity.moveOutButton.setVisibility(View.VISIBLE);
                activity.audioCountView.setVisibility(View.GONE);
                activity.imageCountView.setVisibility(View.GONE);
                activity.docCountView.setVisibility(View.GONE);
                activity.diaryCountView.setVisibility(View.GONE);
                activity.txtCountView.setVisibility(View.GONE);
                activity.videoCountView.setVisibility(View.VISIBLE);
                activity.headerView.setText(R.string.content_video);
                activity.videoCountView.setText(activity.videoCount);
            }
            // The diary page is the only one that relabels moveInButton as export and hides
            // moveOutButton.
            if (position == 3) {
                activity.moveInButton.setText(R.string.export);
                activity.moveOutButton.setVisibility(View.GONE);
                activity.audioCountView.setVisibility(View.GONE);
                activity.imageCountView.setVisibility(View.GONE);
                activity.videoCountView.setVisibility(View.GONE);
                activity.docCountView.setVisibility(View.GONE);
                activity.txtCountView.setVisibility(View.GONE);
                activity.diaryCountView.setVisibility(View.VISIBLE);
                activity.headerView.setText(R.string.content_diary);
                activity.diaryCountView.setText(activity.diaryCount);
            }
            // Page 4, documents. This page and the others restore move_to_phone and show
            // moveOutButton, undoing what page 3 set.
            if (position == 4) {
                activity.moveInButton.setText(R.string.move_to_phone);
                activity.moveOutButton.setVisibility(View.VISIBLE);
                activity.audioCountView.setVisibility(View.GONE);
                activity.imageCountView.setVisibility(View.GONE);
                activity.videoCountView.setVisibility(View.GONE);
                activity.diaryCountView.setVisibility(View.GONE);
                activity.txtCountView.setVisibility(View.GONE);
                activity.docCountView.setVisibility(View.VISIBLE);
                activity.headerView.setText(R.string.content_doc);
                activity.docCountView.setText(activity.docCount);
            }
            // Page 5, plain text; positions above 5 change nothing but moveIndex.
            if (position == 5) {
                activity.moveInButton.setText(R.string.move_to_phone);
                activity.moveOutButton.setVisibility(View.VISIBLE);
                activity.audioCountView.setVisibility(View.GONE);
                activity.imageCountView.setVisibility(View.GONE);
                activity.videoCountView.setVisibility(View.GONE);
                activity.diaryCountView.setVisibility(View.GONE);
                activity.docCountView.setVisibility(View.GONE);
                activity.txtCountView.setVisibility(View.VISIBLE);
                activity.headerView.setText(R.string.content_txt);
                activity.txtCountView.setText(activity.txtCount);
            }
        } else {
            // Outside mode "r" the photo view and header are shown for every page, and the move
            // buttons are left as they were.
            activity.imageCountView.setVisibility(View.VISIBLE);
            activity.videoCountView.setVisibility(View.GONE);
            activity.audioCountView.setVisibility(View.GONE);
            activity.docCountView.setVisibility(View.GONE);
            activity.diaryCountView.setVisibility(View.GONE);
            activity.txtCountView.setVisibility(View.GONE);

            activity.headerView.setText(R.string.content_photo);
            activity.imageCountView.setText(activity.imageCount);

        }

    }
}
