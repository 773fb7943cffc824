/*
 * Opens a preview for a tapped item in the fragment's media grid, choosing an image, video or
 * audio preview from the item's media type; the position indexes the fragment's shared mediaList,
 * so the adapter and that list must stay in step.
 */
package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridAudioAdapter;
import com.luck.picture.lib.entity.LocalMedia;

class AudioItemClickListener implements GridAudioAdapter.AudioItemClickListener {

    final FragmentAudio fragment;

    AudioItemClickListener(FragmentAudio fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View v) {
        LocalMedia media = this.fragment.mediaList.get(position);
        // The converted type selects the branch; any value other than 1, 2 or 3 leaves the tap
        // with no effect.
        int mediaType = com.luck.picture.lib.config.PictureMimeType.pictureToVideo(media.getPictureType());
        switch (mediaType) {
            case 1:
                // preview image
                com.luck.picture.lib.PictureSelector.create(this.fragment)
                        .themeStyle(this.fragment.count)
                        .openExternalPreview(position, this.fragment.mediaList);
                break;
            case 2:
                // preview video
                com.luck.picture.lib.PictureSelector.create(this.fragment).externalPictureVideo(media.getPath());
                break;
            case 3:
                // preview audio
                com.luck.picture.lib.PictureSelector.create(this.fragment)
                        .a(position, this.fragment.mediaList, 0);
                break;
        }
    }
}
