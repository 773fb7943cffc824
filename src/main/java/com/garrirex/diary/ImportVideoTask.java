/*
 * Runnable that imports selected videos into private storage. It sums the selected files' sizes,
 * then, for each existing file, copies it to a generated name under the files directory and
 * records it in the files table. It also saves a thumbnail and encrypts that into a second path.
 * View updates go through loadingText.post, so run() can execute off the main thread. Successful
 * source paths are collected in fragment.paths, and ImportFinishTask runs two seconds after the
 * loop.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

class ImportVideoTask implements Runnable {
        final FragmentVideo fragment;
        /**
         * Number of items whose sizes make up the batch total.
         */
        final int selectedCount;
        final List items;
        /**
         * Number of items the import loop visits.
         */
        final int itemCount;
        final SQLiteDatabase database;

        ImportVideoTask(FragmentVideo video, int count, List selectedItems, int totalCount, SQLiteDatabase db) {
            fragment = video;
            selectedCount = count;
            items = selectedItems;
            itemCount = totalCount;
            database = db;
        }

        @Override
        public void run() {
            DesFileCipher cipher = null;
            try {
                new DesFileCipher(fragment.recordId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // copiedBytes is zeroed so progress for this batch starts at 0.
            fragment.copiedBytes = 0L;
            long totalSize = 0L;
            long fileSize = 0L;

            // Every copy receives this same batch total, for example 8 MB for files of 3 MB and 5
            // MB, instead of a single file's size.
            for (int i = 0; i < selectedCount; i++) {
                File file = new File(((LocalMedia) items.get(i)).getPath());
                fileSize = file.length();
                totalSize += fileSize;
            }

            try {
                cipher = new DesFileCipher(fragment.recordId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < itemCount; i++) {
                String oldFilePath = ((LocalMedia) items.get(i)).getPath();
                File check = new File(oldFilePath);

                // Paths that no longer exist are skipped without a row, thumbnail or progress
                // update.
                if (!check.exists()) {
                    continue;
                }

                // One-based progress, so the first item shows as 1, read by ScanProgressUpdate on
                // the main thread.
                fragment.progress = i + 1;
                fragment.loadingText.post(new ScanProgressUpdate(this));

                fileSize = new File(((LocalMedia) items.get(i)).getPath()).length();
                String originalName = oldFilePath.substring(oldFilePath.lastIndexOf("/") + 1);
                String pictureType = ((LocalMedia) items.get(i)).getPictureType();
                int imageWidth = ((LocalMedia) items.get(i)).getWidth();
                int imageHeight = ((LocalMedia) items.get(i)).getHeight();
                long duration = ((LocalMedia) items.get(i)).getDuration();

                // A single generated id names the stored copy, the thumbnail and its encrypted
                // version, which ties the three files to one row.
                String fileId = new MediaUtils().generateFileName();
                String newFilePath = StoragePaths.filesDir + fileId;
                String thumbPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + fileId + ".v";
                String encryptedPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator + fileId + ".v";

                // Copy file to private storage
                boolean success = fragment.copyFile(oldFilePath, newFilePath, totalSize);

                // The row, thumbnail and path entry happen only when the copy succeeded, so failed
                // copies leave no trace in the table.
                if (success) {
                    // Insert record into database
                    String insertSql = "insert into files values(null,2,?,?,?,?,?,?,?,?,?,?,?)";
                    // The first column is null so SQLite assigns the row id, and 2 is a constant;
                    // the eleven values follow in the order shown, with the new path given twice.
                    database.execSQL(insertSql, new Object[]{
                            String.valueOf(fileSize), originalName, oldFilePath, fileId,
                            newFilePath, newFilePath, pictureType,
                            String.valueOf(imageWidth), String.valueOf(imageHeight), duration,
                            fragment.spaceNo});

                    // Generate thumbnail
                    new MediaUtils().saveVideoThumbnail(newFilePath, thumbPath);

                    // Encrypt thumbnail
                    try {
                        // Encrypts the plain thumbnail into the second directory under the same
                        // id; a missing thumbnail is only logged.
                        cipher.encryptFile(thumbPath, encryptedPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Only copied sources are added, so the later delete prompt removes just those
                // originals.
                if (success) fragment.paths.add(oldFilePath);
            }

            fragment.loadingText.post(new ScanCountUpdate(this));
            // The finish task is posted two seconds after the count update.
            fragment.loadingText.postDelayed(new ImportFinishTask(this), 2000L);
        }
    }
