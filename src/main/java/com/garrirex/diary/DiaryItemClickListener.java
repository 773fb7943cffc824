/*
 * Opens ShowDiaryActivity for a tapped grid item, passing its LocalMedia as "list" and its index
 * as "num"; request code 1 brings the result back to this FragmentDiary.
 */
package com.garrirex.diary;

import android.content.Intent;
import android.view.View;

import com.garrirex.skmj.adapter.GridDiaryAdapter;
import com.luck.picture.lib.entity.LocalMedia;

class DiaryItemClickListener implements GridDiaryAdapter.OnItemClickListener {
    final FragmentDiary diary;
    DiaryItemClickListener(FragmentDiary fragmentDiary) {
        diary = fragmentDiary;
    }

    @Override
    public void onItemClick(int position, View v) {
        // position indexes diary.mediaList directly, so the adapter must show the items in that
        // list's order.
        LocalMedia localMedia = diary.mediaList.get(position);
        Intent iShowDiary = new Intent(diary.getActivity(), ShowDiaryActivity.class);
        iShowDiary.putExtra("list", localMedia);
        iShowDiary.putExtra("num", position);
        diary.startActivityForResult(iShowDiary, 1);
    }

}
