/*
 * Handles taps on the image grid by opening the tapped entry with PictureSelector, either as a
 * swipeable preview of the whole list or as video playback, depending on the media type.
 */
package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

class ImageItemClickListener implements GridImageAdapter.OnItemClickListener {
        final FragmentImage fragment;

        ImageItemClickListener(FragmentImage image) {
            fragment = image;
        }

        @Override
        public void onItemClick(int position, View v) {
            LocalMedia media = fragment.mediaList.get(position);
            // PictureSelector maps the stored MIME type to a number. Type 1 opens the external
            // preview at the tapped position over the full list, type 2 plays the path as a video,
            // and any other type does nothing.
            int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
            if (mediaType != 1) {
                if (mediaType == 2) {
                    PictureSelector.create(fragment).externalPictureVideo(media.getPath());
                }
            } else {
                PictureSelector.create(fragment).themeStyle(fragment.themeId).openExternalPreview(position, fragment.mediaList);
            }
        }
    }
