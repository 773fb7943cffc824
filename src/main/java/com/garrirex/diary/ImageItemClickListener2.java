package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridImageFAdapter;
import com.luck.picture.lib.B;
import com.luck.picture.lib.config.b_2;
import com.luck.picture.lib.entity.LocalMedia;

class ImageItemClickListener2 implements GridImageFAdapter.OnItemClickListener {
    final FragmentImageF fragment;

    ImageItemClickListener2(FragmentImageF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View v) {
        LocalMedia media = (LocalMedia) fragment.mediaList.get(position);
        switch (b_2.h(media.getPictureType())) {
            case 1:
                B.a(fragment)
                        .b(fragment.themeRes)
                        .a(position, fragment.mediaList);
                break;
            case 2:
                B.a(fragment)
                        .a(media.getPath());
                break;
            default:
                break;
        }
    }
}
