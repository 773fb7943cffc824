/*
 * Copies each selected video into the app's files directory through fragment.copyFile and records
 * it as a type 2 row in files2. It saves a thumbnail of the copy to one path and a DesFileCipher
 * copy of that thumbnail to another. The original path is added to fragment.paths. Progress and
 * completion go through runnables posted to loadingText, and VideoImportDoneTask follows two
 * seconds later to reload the list and close the database.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

class VideoImportTask implements Runnable {

    final FragmentVideoF fragment;
    final int firstCount;
    final SQLiteDatabase database;
    final int mediaCount;
    final List mediaList;

    VideoImportTask(FragmentVideoF fragment, int firstCount, List mediaList, int count, SQLiteDatabase database) {
        this.fragment = fragment;
        this.firstCount = firstCount;
        this.mediaList = mediaList;
        this.mediaCount = count;
        this.database = database;
    }

    @Override
    public void run() {
        try {
            new DesFileCipher(fragment.recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // copiedBytes is reset so that a new run counts from zero.
        fragment.copiedBytes = 0;
        long total = 0;

        for (int i = 0; i < firstCount; i++) {
            String oldPath = ((LocalMedia) mediaList.get(i)).getPath();
            // total sums the first firstCount files and goes with every copyFile call; 10 MB and
            // 30 MB give 40 MB, and a missing file adds 0 because File.length returns 0 for it.
            total += new File(oldPath).length();
        }

        DesFileCipher encryptor = null;

        try {
            encryptor = new DesFileCipher(fragment.recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mediaCount; i++) {

            String oldPath = ((LocalMedia) mediaList.get(i)).getPath();
            File sourceFile = new File(oldPath);
            // Missing sources are skipped and leave no row or paths entry.
            if (!sourceFile.exists()) {
                continue;
            }

            // progress is 1-based and read later by ProgressTextUpdater on the UI thread.
            fragment.progress = i + 1;
            fragment.loadingText.post(new ProgressTextUpdater(this));

            long fileSize = new File(((LocalMedia) mediaList.get(i)).getPath()).length();

            String oldName = oldPath.substring(oldPath.lastIndexOf("/") + 1);
            String pictureType = ((LocalMedia) mediaList.get(i)).getPictureType();
            int imageWidth = ((LocalMedia) mediaList.get(i)).getWidth();
            int imageHeight = ((LocalMedia) mediaList.get(i)).getHeight();
            long duration = ((LocalMedia) mediaList.get(i)).getDuration();

            MediaUtils mediaUtils = new MediaUtils();
            // The generated name keys the stored copy, its row and both thumbnail paths.
            String uuid = mediaUtils.generateFileName();
            String newFilePath = StoragePaths.filesDir + uuid;
            String outFilePath1 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + uuid + ".v";
            String outFilePath3 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator + uuid + ".v";

            // Only a copy that copyFile reports as done gets a row, a thumbnail and a paths entry.
            if (fragment.copyFile(oldPath, newFilePath, total)) {
                // Single quotes are stripped from the stored name and path, while paths keeps the
                // original.
                String temp_name = oldName.replace("'", "");
                String temp_path = oldPath.replace("'", "");
                // Values in column order: id left null, type 2, size, name, original path, uuid,
                // newFilePath twice, picture type, width, height and duration.
                database.execSQL("insert into files2 values(null,2,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(fileSize), temp_name, temp_path, uuid, newFilePath, newFilePath,
                                String.valueOf(pictureType), String.valueOf(imageWidth), String.valueOf(imageHeight), duration});

                // The thumbnail is taken from the stored copy at newFilePath, not from the
                // original file.
                mediaUtils.saveVideoThumbnail(newFilePath, outFilePath1);

                try {
                    // The thumbnail at outFilePath1 is encrypted into outFilePath3; a
                    // FileNotFoundException is only printed, and the video still counts as
                    // imported.
                    encryptor.encryptFile(outFilePath1, outFilePath3);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                fragment.paths.add(oldPath);
            }

        }
        fragment.loadingText.post(new ProgressStatusUpdater(this));
        fragment.loadingText.postDelayed(new VideoImportDoneTask(this), 2000);
    }


}
