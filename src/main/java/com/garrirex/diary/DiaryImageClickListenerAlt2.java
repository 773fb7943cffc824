/*
 * Click listener for an image in DiaryEditActivity. It calls showDeleteDialog with the ImageView
 * it was built with and a null second argument.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class DiaryImageClickListenerAlt2 implements View.OnClickListener {
    DiaryEditActivity activity;
    ImageView imageView;

    DiaryImageClickListenerAlt2(DiaryEditActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog(imageView, null);
    }
}
