/*
 * Opens a preview when an item in FragmentImageF's grid is tapped. The viewer is chosen by the
 * value PictureMimeType.pictureToVideo returns for the item's picture type.
 */
package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridImageFAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

class ImageItemClickListener2 implements GridImageFAdapter.OnItemClickListener {
    final FragmentImageF fragment;

    ImageItemClickListener2(FragmentImageF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View v) {
        // position must be a valid index into mediaList, the same list the previewer receives.
        LocalMedia media = fragment.mediaList.get(position);
        // A result of 1 opens the external previewer over the whole list at the tapped position,
        // in the fragment's theme. A result of 2 plays the single file by its path. Any other
        // value does nothing.
        switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
            case 1:
                PictureSelector.create(fragment)
                        .themeStyle(fragment.themeRes)
                        .openExternalPreview(position, fragment.mediaList);
                break;
            case 2:
                PictureSelector.create(fragment)
                        .externalPictureVideo(media.getPath());
                break;
            default:
                break;
        }
    }
}
