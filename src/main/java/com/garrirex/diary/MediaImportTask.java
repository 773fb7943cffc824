/*
 * Imports the first count picked media items into encrypted storage. It sums their sizes, encrypts
 * each existing file into filesDir under a generated name, records a files row and adds the path
 * to selectedNames. Progress reaches the fragment's statusText through posted runnables. A delete
 * dialog task is posted 2000 ms after the final update.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

class MediaImportTask implements Runnable {
    final FragmentTxt txt;
    final int count;
    /**
     * Raw list of LocalMedia items; count must not exceed its size.
     */
    final List mediaList;
    final SQLiteDatabase database;

    MediaImportTask(FragmentTxt txt, int count, List mediaList, SQLiteDatabase database) {
        this.txt = txt;
        this.count = count;
        this.mediaList = mediaList;
        this.database = database;
    }

    @Override
    public void run() {
        // The total covers every item, existing or not, and is passed to each encryptFile call;
        // encryptedBytes is reset first.
        long totalBytes = 0;
        txt.encryptedBytes = 0;

        for (int k = 0; k < count; k++) {
            String currentPath = ((LocalMedia) mediaList.get(k)).getPath();
            File sourceFile = new File(currentPath);
            long fileSize = FragmentTxt.getFileLength(sourceFile);
            totalBytes += fileSize;
        }

        FragmentTxt.DesCipher cipher = null;
        try {
            // If construction fails, cipher stays null. Each encrypt call below then throws inside
            // its try, and every file is skipped.
            cipher = txt.new DesCipher(txt.recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < count; i++) {
            String currentPath = ((LocalMedia) mediaList.get(i)).getPath();
            File currentFile = new File(currentPath);

            if (currentFile.exists()) {
                // One-based index of the file being processed, shown by ProgressTextUpdaterOne.
                txt.pendingCount = i + 1;
                txt.statusText.post(new ProgressTextUpdaterOne(this));

                long fileSize = new MediaUtils().getFileLength(currentFile);
                String originalFileName = currentPath.substring(currentPath.lastIndexOf("/") + 1);
                String mimeType = ((LocalMedia) mediaList.get(i)).getPictureType();
                int imageWidth = ((LocalMedia) mediaList.get(i)).getWidth();
                int imageHeight = ((LocalMedia) mediaList.get(i)).getHeight();
                long mediaDuration = ((LocalMedia) mediaList.get(i)).getDuration();

                String encryptedFileName = new MediaUtils().generateFileName();
                String encryptedFilePath = StoragePaths.filesDir + encryptedFileName;
                // Path stored in the _data column, inside 0xu4 with a .t suffix; this task does
                // not write that file.
                String tempFilePath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu4" + File.separator + encryptedFileName + ".t";

                File tempDirectory = new File(StoragePaths.storageRoot + "/.skmj_files/files0/0xu4");
                if (!tempDirectory.exists()) {
                    // mkdir creates only this last level, so its parent must already exist.
                    tempDirectory.mkdir();
                }

                try {
                    // A false result or an exception skips both the database row and the
                    // selectedNames entry for this file.
                    if (!cipher.encryptFile(currentPath, encryptedFilePath, totalBytes)) continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // Example: "/sdcard/a'b.jpg" is stored with name "ab.jpg" and path
                // "/sdcard/ab.jpg".
                String sanitizedFileName = originalFileName.replace("'", "");
                String sanitizedPath = currentPath.replace("'", "");

                // The null lets _id autoincrement and 5 fills file_type; the eleven bound values
                // follow the files columns from size through space_no.
                database.execSQL("insert into files values(null,5,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(fileSize), sanitizedFileName, sanitizedPath,
                                encryptedFileName, encryptedFilePath, tempFilePath, String.valueOf(mimeType),
                                String.valueOf(imageWidth), String.valueOf(imageHeight),
                                mediaDuration, txt.spaceNo});

                txt.selectedNames.add(currentPath);
            }
        }

        // Runs after the loop even if every file was skipped.
        txt.statusText.post(new ProgressTextUpdaterTwo(this));
        Runnable runnable = new ShowDeleteDialogTask(this);
        txt.statusText.postDelayed(runnable, 2000);
    }
}
