/*
 * Moves a batch of selected videos back out of the private store. It reads each selected row's
 * size and paths from the files table and copies each stored file to its old location under a free
 * name. After a successful copy it removes the stored file, the row and two side files. UI updates
 * are posted through loadingText so they run on the main thread, and FinishVideoBatchRunnable
 * follows the hint two seconds later and closes the database passed in here. An exception stops
 * the batch and is only printed.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

class MoveFilesRunnable implements Runnable {
    final FragmentVideo video;
    final SQLiteDatabase database;
    final int total;

    MoveFilesRunnable(FragmentVideo video, SQLiteDatabase database, int total) {
        this.video = video;
        this.database = database;
        this.total = total;
    }

    public void run() {
        // selectedPaths is inserted as text inside the IN list, so it must already be a
        // comma-separated list of quoted _data values.
        Cursor cursor = database.rawQuery("select size,old_file_path,new_file_path from files where _data in (" + video.selectedPaths + ")", null);
        int count = cursor.getCount();
        // Reset to zero at the start of every batch.
        video.copiedBytes = 0L;
        long totalSize = 0L;
        if (cursor.moveToFirst()) {
            Log.d("==============移出", "size=" + cursor.getLong(cursor.getColumnIndex("size")));
            // The first pass sums the size column of all selected rows; that total is handed to
            // every copyFile call below.
            for (int i = 0; i < count; i++) {
                totalSize += cursor.getLong(cursor.getColumnIndex("size"));
                cursor.moveToNext();
            }
        }
        try {
            DesFileCipher copier = new DesFileCipher(video.recordId);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < count; i++) {
                    // progress is 1-based, e.g. the third row sets 3, and ProgressLabelTask is
                    // posted to show it.
                    video.progress = i + 1;
                    video.loadingText.post(new ProgressLabelTask(this));
                    String newFilePath = cursor.getString(cursor.getColumnIndex("new_file_path"));
                    String tempPath = newFilePath + ".e";
                    String oldFilePath = cursor.getString(cursor.getColumnIndex("old_file_path"));
                    // While the target name is taken, a generated suffix goes before the
                    // extension, e.g. "/a/b/clip.mp4" becomes "/a/b/clip" + suffix + ".mp4";
                    // fileName keeps its leading slash, so basePath joins without a separator.
                    while (new File(oldFilePath).exists()) {
                        String basePath = oldFilePath.substring(0, oldFilePath.lastIndexOf("/"));
                        String fileName = oldFilePath.substring(oldFilePath.lastIndexOf("/"));
                        String nameWithoutExt = fileName.substring(0, fileName.lastIndexOf("."));
                        String suffix = new MediaUtils().generateSuffix();
                        String extension = fileName.substring(fileName.lastIndexOf("."));
                        oldFilePath = basePath + nameWithoutExt + suffix + extension;
                    }
                    // The folder of the chosen path is created so the copy can succeed even when
                    // the original directory is gone.
                    String targetDir = oldFilePath.substring(0, oldFilePath.lastIndexOf("/"));
                    File targetDirFile = new File(targetDir);
                    if (!targetDirFile.exists()) {
                        targetDirFile.mkdirs();
                    }
                    File newFile = new File(tempPath);
                    String fileName = newFilePath.substring(newFilePath.lastIndexOf("/"));
                    String farPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + fileName + ".v";
                    String nearPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + fileName + ".v";
                    // A leftover ".e" file is renamed to new_file_path only when xorFileHeader
                    // returns true for it.
                    if (newFile.exists() && copier.xorFileHeader(tempPath)) {
                        newFile.renameTo(new File(newFilePath));
                    }
                    File fullFile = new File(newFilePath);
                    if (fullFile.exists()) {
                        // Deletions happen only after copyFile reports success; a failed copy
                        // leaves the stored file, its row and the side files in place.
                        if (video.copyFile(newFilePath, oldFilePath, totalSize)) {
                            fullFile.delete();
                            database.execSQL("delete from files where new_file_path = ?", new Object[]{newFilePath});
                            File farFile = new File(farPath);
                            if (farFile.exists()) {
                                farFile.delete();
                            }
                            File nearFile = new File(nearPath);
                            if (nearFile.exists()) {
                                nearFile.delete();
                            }
                        }
                    }
                    // The restored path is scanned even when nothing was copied for this row.
                    MediaUtils.scanMediaFile(video.getActivity(), oldFilePath);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            // The hint task runs first, and the finishing task runs two seconds later.
            video.loadingText.post(new HintUpdateTask(this));
            video.loadingText.postDelayed(new FinishVideoBatchRunnable(this), 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
