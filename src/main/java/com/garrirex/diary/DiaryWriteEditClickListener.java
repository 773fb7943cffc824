/*
 * Asks the activity to confirm deleting one image, passing the image view together with the path
 * and name captured at construction.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class DiaryWriteEditClickListener implements View.OnClickListener {
    private final DiaryWriteActivity activity;
    private final ImageView imageView;
    private final String path;
    private final String name;

    /**
     * Path and name are fixed when the listener is built, so each image view needs its own
     * instance.
     */
    DiaryWriteEditClickListener(DiaryWriteActivity activity, ImageView imageView, String path, String name) {
        this.activity = activity;
        this.imageView = imageView;
        this.path = path;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDelete(imageView, path, name);
    }
}
