package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridVideoFAdapter;
import com.luck.picture.lib.B;
import com.luck.picture.lib.config.b_2;
import com.luck.picture.lib.entity.LocalMedia;

class VideoPreviewClickListener implements GridVideoFAdapter.OnItemClickListener {
    private final FragmentVideoF fragment;

    VideoPreviewClickListener(FragmentVideoF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View v) {
        String pictureType = ((LocalMedia) fragment.mediaList.get(position)).getPictureType();
        int mediaType = b_2.h(pictureType);
        switch (mediaType) {
            case 1:
                B.a(fragment)
                        .b(fragment.count)
                        .a(position, fragment.mediaList);
                break;
            case 2:
                B.a(fragment).a(fragment.mediaList, position);
                break;
        }
    }
}
