/*
 * Copies the picked media into encrypted storage and records each copy in the files table. It
 * first sums the sizes of all count entries and builds one FileCipher for the fragment's record.
 * Then for each existing file it encrypts the file under a generated name, inserts a row and adds
 * the source path to pendingPaths. Progress is posted to progressText per file, a status update
 * follows the loop, and ShowDeleteDialogRunnable is posted 2000 ms later.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

class SaveMediaTask implements Runnable {
    final FragmentDoc fragment;
    /**
     * Number of mediaList entries to process; it must not exceed the list size, or get throws.
     */
    final int count;
    final List mediaList;
    final SQLiteDatabase database;

    SaveMediaTask(FragmentDoc fragment, int count, List mediaList, SQLiteDatabase database) {
        this.fragment = fragment;
        this.count = count;
        this.mediaList = mediaList;
        this.database = database;
    }

    public void run() {

        fragment.lastTime = 0;
        // The total covers every entry, and this one figure is passed to each encryptFile call
        // instead of the single file's size.
        long totalFileSize = 0;
        for (int j = 0; j < count; j++) {
            String fileName = ((LocalMedia) mediaList.get(j)).getPath();
            File file = new File(fileName);
            totalFileSize += FragmentDoc.readFileSize(file);
        }
        FragmentDoc.FileCipher fileCopier;
        fileCopier = null;
        try {
            // If construction fails, fileCopier stays null and the encryptFile call below throws.
            // That exception is caught and printed, and the file is skipped like a failed write.
            fileCopier = fragment.new FileCipher(fragment.recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < count; i++) {
            String path = ((LocalMedia) mediaList.get(i)).getPath();
            File file = new File(path);
            // Missing files, and files whose encrypted copy could not be written, are skipped. They
            // get no row and are not added to pendingPaths, so the progress number can jump.
            if (file.exists()) {
                // pendingCount is 1-based: the first file (i = 0) reports 1.
                fragment.pendingCount = i + 1;
                fragment.progressText.post(new TransferProgressRunnable(this));
                MediaUtils mediaUtils = new MediaUtils();
                long fileLength = mediaUtils.getFileLength(file);
                // Base name after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg", and a path
                // with no slash gives the whole path because lastIndexOf returns -1.
                String name = path.substring(path.lastIndexOf("/") + 1);
                String pictureType = ((LocalMedia) mediaList.get(i)).getPictureType();
                int width = ((LocalMedia) mediaList.get(i)).getWidth();
                int height = ((LocalMedia) mediaList.get(i)).getHeight();
                long duration = ((LocalMedia) mediaList.get(i)).getDuration();
                MediaUtils mediaUtils1 = new MediaUtils();
                String encryptedFileName = mediaUtils1.generateFileName();
                String encryptedFilePathname = StoragePaths.filesDir + encryptedFileName;
                String dataPathname = StoragePaths.storageRoot + "/.skmj_files/files0/0xu4" + File.separator + encryptedFileName + ".w";
                File dataDirectory = new File(StoragePaths.storageRoot + "/.skmj_files/files0/0xu4");
                // mkdir creates only the last directory level and returns false, without throwing,
                // if its parent is missing.
                if (!dataDirectory.exists()) dataDirectory.mkdir();
                try {
                    if (!fileCopier.encryptFile(path, encryptedFilePathname, totalFileSize)) continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Single quotes are stripped only from the stored name and path; pendingPaths gets
                // the unaltered path.
                name = name.replace("'", "");
                String oPath = path.replace("'", "");
                // Eleven values follow the null id and the constant 4 in column order, ending with
                // spaceNo; duration goes in as a long and the other numbers as strings.
                database.execSQL("insert into files values(null,4,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(fileLength), name, oPath, encryptedFileName,
                                encryptedFilePathname, dataPathname, pictureType,
                                String.valueOf(width), String.valueOf(height), duration, fragment.spaceNo});
                fragment.pendingPaths.add(path);
            }
        }
        fragment.progressText.post(new TransferStatusRunnable(this));
        fragment.progressText.postDelayed(new ShowDeleteDialogRunnable(this), 2000);
    }
}
