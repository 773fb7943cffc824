/*
 * Opens the PictureSelector preview of the activity's imageMedia list with its themeId, starting
 * at the position given by the tapped ImageView's id, so each image's id must equal its index in
 * imageMedia.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;

class PictureSelectClickListener implements View.OnClickListener {
    final ShowDiaryActivity activity;
    final ImageView imageView;

    PictureSelectClickListener(ShowDiaryActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        PictureSelector.create(activity).themeStyle(activity.themeId).openExternalPreview(imageView.getId(), activity.imageMedia);
    }
}
