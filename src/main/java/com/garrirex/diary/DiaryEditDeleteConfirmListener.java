/*
 * Deletes each listed file, along with a file of the same name under a fixed folder below the
 * storage root. It then clears the passed list and the activity's saved paths, tags, views and
 * layouts, and finishes the activity.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

class DiaryEditDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final DiaryEditActivity activity;
    private final List paths;

    DiaryEditDeleteConfirmListener(DiaryEditActivity activity, List paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loop bound comes from activity.savedPaths while entries are read from paths, so
        // paths must hold at least that many entries.
        for (int i = 0; i < activity.savedPaths.size(); i++) {
            String filePath = (String) paths.get(i);
            // fileName keeps its leading slash, e.g. "/x/y/a.jpg" gives "/a.jpg", so it can be
            // appended directly to the folder path.
            String fileName = filePath.substring(filePath.lastIndexOf("/"));
            String fullPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            File file2 = new File(fullPath);
            if (file2.exists()) {
                file2.delete();
            }
        }
        paths.clear();
        activity.savedPaths.clear();
        activity.itemTags.clear();
        activity.itemViews.clear();
        activity.itemLayouts.clear();
        activity.finish();
    }
}
