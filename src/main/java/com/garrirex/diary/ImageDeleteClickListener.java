/*
 * Click handler that opens the activity's delete dialog for its ImageView with a null path, unlike
 * ImageClickListener, which also passes the image path.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class ImageDeleteClickListener implements View.OnClickListener {
    final DiaryEditActivity activity;
    final ImageView imageView;

    ImageDeleteClickListener(DiaryEditActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public void onClick(View v) {
        activity.showDeleteDialog(imageView, null);
    }
}
