/*
 * A tap on a diary image asks DiaryWriteActivity.confirmDelete about that ImageView, with null for
 * the two other arguments.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class DiaryImageClickListener implements View.OnClickListener {
    final DiaryWriteActivity activity;
    final ImageView imageView;

    DiaryImageClickListener(DiaryWriteActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDelete(imageView, null, null);
    }
}
