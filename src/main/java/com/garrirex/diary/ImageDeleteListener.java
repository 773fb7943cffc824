/*
 * Positive button of confirmDelete's dialog. It takes an entry out of DiaryWriteActivity's layout
 * and deletes the entry's files when paths were given.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * 动态添加图片列表对话框的删除事件
 */
class ImageDeleteListener implements DialogInterface.OnClickListener {
    final DiaryWriteActivity activity;
    final String videoPath;
    final String imagePath;
    final ImageView view;

    ImageDeleteListener(DiaryWriteActivity activity, ImageView view, @Nullable String imagePath, @Nullable String videoPath) {
        this.activity = activity;
        this.view = view;
        this.imagePath = imagePath;
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        //when deleting a photo
        int i1 = this.view.getId();

        // The button id is the entry index assigned when the entry was added, so it selects the
        // row. The row is detached and hidden, but its items in mediaRows, mediaViews and
        // mediaTags stay in place, so later ids keep matching list indices.
        activity.mediaContainer.removeView(activity.mediaRows.get(i1));
        activity.mediaRows.get(i1).setVisibility(View.GONE);

        // Either path may be null, and a file that does not exist is skipped.
        if (imagePath != null) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (videoPath != null) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
