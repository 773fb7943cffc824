/*
 * For each media path in the list, deletes the file there and a same-named file in the 0xu3 folder
 * under the storage root, then empties the path list and the activity's tag, view and row
 * collections before finishing it.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

class DiaryWriteDeleteListener implements DialogInterface.OnClickListener {
    final List paths;
    final DiaryWriteActivity activity;

    DiaryWriteDeleteListener(DiaryWriteActivity diaryWriteActivity, List list) {
        activity = diaryWriteActivity;
        paths = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int times = 0;
        for (; times < paths.size(); times = times + 1) {
            String mediaPath = (String) paths.get(times);
            // The substring keeps the leading slash, so "/a/b/img.jpg" yields "/img.jpg" and the
            // second path becomes root + "/.skmj_files/files0/0xu3/img.jpg"; a path with no slash
            // gives index -1 and throws.
            String fileName = mediaPath.substring(mediaPath.lastIndexOf("/"));
            String tempPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + fileName;
            File media = new File(mediaPath);
            if (media.exists()) {
                media.delete();
            }
            media = new File(tempPath);
            if (media.exists()) {
                media.delete();
            }
        }
        paths.clear();
        activity.mediaTags.clear();
        activity.mediaViews.clear();
        activity.mediaRows.clear();
        activity.finish();
    }
}
