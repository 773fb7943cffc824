package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridVideoAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Opens the tapped item in the picker. Which call is made depends on the value
 * PictureMimeType.pictureToVideo returns for the item's type.
 */
class VideoItemClickListener implements GridVideoAdapter.OnItemClickListener {
    final FragmentVideo fragment;

    VideoItemClickListener(FragmentVideo fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(int position, View vw) {
        String pictureType = fragment.mediaList.get(position).getPictureType();
        int mediaType = PictureMimeType.pictureToVideo(pictureType);
        // Any value other than 1 or 2 does nothing.
        switch (mediaType) {
            case 1:
                PictureSelector.create(fragment)
                        .themeStyle(fragment.themeId)
                        .openExternalPreview(position, fragment.mediaList);
                break;
            case 2:
                PictureSelector.create(fragment).a(fragment.mediaList, position);
                break;
        }
    }
}
