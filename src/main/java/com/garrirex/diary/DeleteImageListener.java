/*
 * When the delete dialog's button is pressed, this removes one media item from the diary edit
 * screen and deletes its file from storage. The host activity's contentLayout, itemLayouts and
 * mediaAddedCount fields are shared with this listener and changed in place, so the listener must
 * be built with the same activity that owns the item.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Holds the activity, the photo view whose id selects the item layout to drop, and the path of the
 * media file, which may be null.
 */
class DeleteImageListener implements DialogInterface.OnClickListener {
    final DiaryEditActivity activity;
    final ImageView photoView;
    final String mediaPath;

    DeleteImageListener(DiaryEditActivity activity, ImageView photoView, String mediaPath) {
        this.activity = activity;
        this.photoView = photoView;
        this.mediaPath = mediaPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // mediaAddedCount is counted up before removal; the photo view id is used as the key into
        // itemLayouts.
        this.activity.mediaAddedCount++;
        int viewId = this.photoView.getId();
        this.activity.contentLayout.removeView(this.activity.itemLayouts.get(viewId));
        // The layout is hidden as well as detached, so it stays hidden if the itemLayouts entry is
        // reused after removal.
        this.activity.itemLayouts.get(viewId).setVisibility(View.GONE);
        // A null path removes only the view; with a path, the file is deleted only when it exists.
        if (mediaPath != null) {
            File mediaFile=new File(mediaPath);
            if (mediaFile.exists()){
                mediaFile.delete();
            }
        }

    }
}
