/*
 * Opens a preview when an item of the audio grid is tapped. The tapped media is looked up in the
 * fragment's audioList at tap time, so the position must index that same list. The preview is then
 * chosen from the media's picture type.
 */
package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridAudioFAdapter;
import com.luck.picture.lib.entity.LocalMedia;

class AudioItemClickListener2 implements GridAudioFAdapter.AudioFItemClickListener {
    FragmentAudioF fragment;

    AudioItemClickListener2(FragmentAudioF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View v) {
        // 预览图片：点击了第几张图片，图片的所有数据
        LocalMedia media = fragment.audioList.get(position);
        // pictureToVideo maps the type string to a small int code. A code other than 1, 2 or 3
        // matches no case, so the tap then does nothing.
        int mediaType = com.luck.picture.lib.config.PictureMimeType.pictureToVideo(media.getPictureType());
        switch (mediaType) {
            case 1:
                // 预览图片
                com.luck.picture.lib.PictureSelector.create(fragment).themeStyle(fragment.pendingCount).openExternalPreview(position, fragment.audioList);
                break;
            case 2:
                // 预览视频
                com.luck.picture.lib.PictureSelector.create(fragment).externalPictureVideo(media.getPath());
                break;
            case 3:
                // 预览音频
                com.luck.picture.lib.PictureSelector.create(fragment).a(position, fragment.audioList, 1);
                break;
        }
    }
}
