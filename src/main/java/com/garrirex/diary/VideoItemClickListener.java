package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridVideoAdapter;
import com.luck.picture.lib.B;
import com.luck.picture.lib.config.b_2;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Opens the tapped item in the picker. Which call is made depends on the value b_2.h returns for
 * the item's type.
 */
class VideoItemClickListener implements GridVideoAdapter.OnItemClickListener {
    final FragmentVideo fragment;

    VideoItemClickListener(FragmentVideo fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(int position, View vw) {
        String pictureType = ((LocalMedia) fragment.mediaList.get(position)).getPictureType();
        int mediaType = b_2.h(pictureType);
        // Any value other than 1 or 2 does nothing.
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
