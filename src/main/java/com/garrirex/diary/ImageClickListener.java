/*
 * Click handler for an image in the diary editor: it passes its ImageView and that image's path to
 * the activity's delete dialog, where ImageDeleteClickListener passes a null path.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final DiaryEditActivity activity;
    final ImageView imageView;
    final String imagePath;

    ImageClickListener(DiaryEditActivity activity, ImageView imageView, String imagePath) {
        this.activity = activity;
        this.imageView = imageView;
        this.imagePath = imagePath;
    }

    public void onClick(View v) {
        activity.showDeleteDialog(imageView, imagePath);
    }
}
