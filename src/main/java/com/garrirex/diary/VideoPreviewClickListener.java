/*
 * Opens a preview of the tapped video grid entry with PictureSelector, choosing the call by the
 * type that PictureMimeType.pictureToVideo derives from the entry's picture type.
 */
package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridVideoFAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

class VideoPreviewClickListener implements GridVideoFAdapter.OnItemClickListener {
    private final FragmentVideoF fragment;

    VideoPreviewClickListener(FragmentVideoF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View v) {
        String pictureType = fragment.mediaList.get(position).getPictureType();
        int mediaType = PictureMimeType.pictureToVideo(pictureType);
        // Type 1 opens the external preview at the tapped position, themed with the fragment's
        // themeId; type 2 takes the other call with the same list and position; any other value
        // does nothing.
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
