/*
 * Opens the edit activity's delete dialog for the tapped thumbnail, passing the ImageView it was
 * built with and null as the second argument.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class ThumbClickListener implements View.OnClickListener {
    final DiaryEditActivity diaryEditActivity;
    final ImageView imageView;

    ThumbClickListener(DiaryEditActivity activity, ImageView view) {
        diaryEditActivity = activity;
        imageView = view;
    }

    @Override
    public void onClick(View v) {
        diaryEditActivity.showDeleteDialog(imageView, null);
    }
}
