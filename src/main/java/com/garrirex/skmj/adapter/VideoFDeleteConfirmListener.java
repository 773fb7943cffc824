/*
 * Runs when the user confirms deleting a video item. It deletes the files2 row whose _data equals
 * the item's path. Only if exactly one row went does it delete the video file or its .e form, two
 * thumbnail copies and the list item. The count broadcast goes out in every case.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.garrirex.diary.R;
import com.garrirex.diary.StoragePaths;

import java.io.File;

class VideoFDeleteConfirmListener implements DialogInterface.OnClickListener {
    final VideoFDeleteClickListener parent;
    final int position;

    VideoFDeleteConfirmListener(VideoFDeleteClickListener parent, int index) {
        this.parent = parent;
        this.position = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        File databaseFile = new File(StoragePaths.databasePath);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        int deleted = database.delete("files2", "_data=?", new String[]{parent.adapter.medias.get(position).getPath()});
        // If zero or several rows matched, nothing on disk or in the list changes, but the
        // broadcast below still goes out.
        if (deleted == 1) {
            File videoFile;
            String videoPath = parent.adapter.medias.get(position).getPath();
            // Thumbnail names keep the file name's leading slash. For example, /sd/v/clip.mp4
            // gives storageRoot/.skmj_files/files0/0xu1/clip.mp4.v, and the same under 0xu3.
            String vThumb1Path = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + videoPath.substring(videoPath.lastIndexOf("/")) + ".v";
            String vThumb3Path = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + videoPath.substring(videoPath.lastIndexOf("/")) + ".v";
            videoFile = new File(videoPath);
            // At most one of the two forms is deleted: the .e form is checked only when the plain
            // path does not exist.
            if (videoFile.exists()) {
                videoFile.delete();
            } else {
                // Fall back to the ".e" variant of the file
                videoFile = new File(videoPath + ".e");
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
            // Both thumbnail copies are removed whichever video form was found, or if neither was.
            File vThumb1File = new File(vThumb1Path);
            if (vThumb1File.exists()) {
                vThumb1File.delete();
            }
            File vThumb3File = new File(vThumb3Path);
            if (vThumb3File.exists()) {
                vThumb3File.delete();
            }
            // The list shrinks first, then the view is told which slot went and that every later
            // position shifted down.
            parent.adapter.medias.remove(position);
            parent.adapter.notifyItemRemoved(position);
            parent.adapter.notifyItemRangeChanged(position, parent.adapter.medias.size());
            Toast.makeText(parent.adapter.context, R.string.at_deleted, Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent("com.garrirex.skmj.videoNum");
        // Carries the remaining list size joined to the localized label string.
        intent.putExtra("videoNum", parent.adapter.medias.size() + parent.adapter.context.getString(R.string.audio));
        parent.adapter.context.sendBroadcast(intent);
    }
}
