/*
 * Tap listener for an image in DiaryEditActivity. It asks the activity to show its delete dialog
 * for the ImageView given at construction, with null as the second argument.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class DiaryImageClickListener3 implements View.OnClickListener {
    DiaryEditActivity activity;
    ImageView imageView;

    DiaryImageClickListener3(DiaryEditActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog(imageView, null);
    }
}
