/*
 * Asks the activity to confirm deleting an image view, passing null for both path and name, unlike
 * the edit variant that supplies them.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class DiaryWriteImageClickListener implements View.OnClickListener {
    private final DiaryWriteActivity activity;
    private final ImageView imageView;

    DiaryWriteImageClickListener(DiaryWriteActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDelete(imageView, null, null);
    }
}
