/*
 * Runnable that restores the selected files from secure storage to their original locations. It
 * reads size and both paths for each selected row and sums the sizes in a first pass. In a second
 * pass it decrypts each file to its old path, renaming the target on collisions, and deletes the
 * stored copy and its row on success. Progress and the final count go to the fragment's views
 * through posted runnables, and the list refreshes two seconds after the last file.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class FileMoveTask implements Runnable {
        final FragmentDoc fragment;
        final SQLiteDatabase database;
        final int slot;

        FileMoveTask(FragmentDoc docFragment, SQLiteDatabase db, int spaceSlot) {
            fragment = docFragment;
            database = db;
            slot = spaceSlot;
        }

        @Override
        public void run() {
            // The query is built from fragment.selectedPaths, which must already be a
            // comma-separated list in SQL form for the IN clause.
            Cursor cursor = database.rawQuery("select size,old_file_path,new_file_path from files where _data in (" + fragment.selectedPaths + ")", null);
            int count = cursor.getCount();
            // The timing marker on the fragment is reset before a new batch.
            fragment.lastTime = 0L;
            long totalSize = 0L;

            // Sum up the file sizes first
            if (cursor.moveToFirst()) {
                for (int index = 0; index < count; index++) {
                    long fileSize = cursor.getLong(cursor.getColumnIndex("size"));
                    totalSize += fileSize;
                    cursor.moveToNext();
                }
            }

            try {
                FragmentDoc.FileCipher cipher = fragment.new FileCipher(fragment.recordId);

                if (cursor.moveToFirst()) {
                    for (int index = 0; index < count; index++) {
                        // The count is one-based for display: the first file shows as 1.
                        fragment.pendingCount = index + 1;
                        fragment.progressText.post(new ImportProgressUpdate(this));
                        String newFilePath = cursor.getString(cursor.getColumnIndex("new_file_path"));
                        String oldFilePath = cursor.getString(cursor.getColumnIndex("old_file_path"));

                        // Handle duplicate filenames at destination
                        while (new File(oldFilePath).exists()) {
                            String dirPath = oldFilePath.substring(0, oldFilePath.lastIndexOf("/"));
                            String fileName = oldFilePath.substring(oldFilePath.lastIndexOf("/"));
                            String baseName = fileName.substring(0, fileName.lastIndexOf("."));
                            String extension = fileName.substring(fileName.lastIndexOf("."));
                            MediaUtils mediaUtils = new MediaUtils();
                            baseName = baseName + mediaUtils.generateSuffix();
                            oldFilePath = dirPath + baseName + extension;
                        }

                        // Ensure target directory exists
                        java.io.File targetDir = new java.io.File(oldFilePath.substring(0, oldFilePath.lastIndexOf("/")));
                        if (!targetDir.exists()) {
                            targetDir.mkdirs();
                        }

                        // Decrypt the file from secure storage to original location
                        File sourceFile = new File(newFilePath);
                        // Only on a successful decrypt are the encrypted copy and its database row
                        // removed; on failure both remain for a later attempt.
                        if (sourceFile.exists() && cipher.decryptFile(newFilePath, oldFilePath, totalSize)) {
                            sourceFile.delete();
                            database.execSQL("delete from files where new_file_path = ?", new Object[]{newFilePath});
                        }

                        // Notify MediaStore
                        MediaUtils.scanMediaFile(fragment.getActivity(), oldFilePath);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                fragment.progressText.post(new ImportCountUpdate(this));
                // The count label is posted at once and the list refresh two seconds later, both
                // on the main thread through the view.
                fragment.progressText.postDelayed(new RefreshListRunnable(this), 2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
