/*
 * Restores selected images out of the store. It finds the rows whose _data is in
 * image.quotedPaths, reading files2 when content is "f" and files otherwise. Each stored file is
 * decrypted back to its old path, or to a renamed path if that one is taken. On success, the
 * stored copy and its row are deleted. The result path is passed to scanMediaFile, and three side
 * files named after the stored file are removed. Progress goes through runnables posted to
 * statusText, and ImageListRefreshTask follows two seconds after the loop. Any exception ends the
 * run before the refresh is posted.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class ImageMoveTask implements Runnable {
    final FragmentImage image;

    final SQLiteDatabase database;
    final int count;

    ImageMoveTask(FragmentImage image, SQLiteDatabase database, int count) {
        this.image = image;
        this.database = database;
        this.count = count;
    }

    @Override
    public void run() {
        Cursor mCursor;
        // quotedPaths is joined into the SQL text as it stands, so it must already be a
        // comma-separated list of quoted values.
        if (image.content.equals("f")) {
            mCursor = database.rawQuery("select size,old_file_path,new_file_path from files2 where _data in (" + image.quotedPaths + ")", null);
        } else {
            mCursor = database.rawQuery("select size,old_file_path,new_file_path from files where _data in (" + image.quotedPaths + ")", null);
        }
        int allCount = mCursor.getCount();

        // The first pass sums the size column of every matched row, and that total goes to every
        // decrypt call; rows of 2 MB and 6 MB give 8 MB.
        long total = 0;
        // moveToFirst returns false on an empty result, so no matching rows means a total of 0 and
        // nothing restored.
        if (mCursor.moveToFirst()) {
            for (int i = 0; i < allCount; i++) {
                total += mCursor.getLong(mCursor.getColumnIndex("size"));
                mCursor.moveToNext();
            }
        }
        try {
            // The cipher is built from image.uid; if construction throws, the catch below ends the
            // run before any file is touched.
            FragmentImage.FileCipher copier = image.new FileCipher(image.uid);

            if (mCursor.moveToFirst()) {
                for (int i = 0; i < allCount; i++) {
                    // processedCount is 1-based and read later by ProgressStatusRunnable on the UI
                    // thread.
                    image.processedCount = i + 1;
                    image.statusText.post(new ProgressStatusRunnable(this));

                    // new_file_path is the stored copy; old_file_path is where the file is written
                    // back.
                    String sourcePath = mCursor.getString(mCursor.getColumnIndex("new_file_path"));
                    String filePath = mCursor.getString(mCursor.getColumnIndex("old_file_path"));

                    // Example: if /a/b/photo.jpg exists, the candidate becomes /a/b/photo plus a
                    // generated suffix plus .jpg, and the loop repeats until a free name is found.
                    // The file name must contain a dot, since both splits use its last one.
                    while (new File(filePath).exists()) {
                        String oldDirectory = filePath.substring(0, filePath.lastIndexOf("/"));
                        // oldName keeps its leading slash, so oldDirectory + newName + suffix
                        // rebuilds a full path.
                        String oldName = filePath.substring(filePath.lastIndexOf("/"));
                        String temp = oldName.substring(0, oldName.lastIndexOf("."));
                        MediaUtils mediaUtils = new MediaUtils();
                        String dateSuffix = mediaUtils.generateSuffix();
                        String newName = temp + dateSuffix;
                        String suffix = oldName.substring(oldName.lastIndexOf("."));
                        /*存在同名文件时，为解密后的文件换一个新名称，避免覆盖已有文件*/
                        filePath = oldDirectory + newName + suffix;
                    }

                    String directory = filePath.substring(0, filePath.lastIndexOf("/"));
                    File directoryFile = new File(directory);
                    // Missing parent folders are created before decrypting into them.
                    if (!directoryFile.exists()) {
                        directoryFile.mkdirs();
                    }

                    File sourceFile = new File(mCursor.getString(mCursor.getColumnIndex("new_file_path")));
                    // The stored copy and its row are deleted only when the copy exists and
                    // decrypt reports success; otherwise both stay.
                    if (sourceFile.exists() && copier.decrypt(sourcePath, filePath, total)) {
                        sourceFile.delete();
                        if (image.content.equals("f")) {
                            database.execSQL("delete from files2 where new_file_path = ?", new Object[]{sourcePath});
                        } else {
                            database.execSQL("delete from files where new_file_path = ?", new Object[]{sourcePath});
                        }

                    }
                    // The scan runs for every row, whether or not decryption wrote the file.
                    FragmentImage.scanMediaFile(image.getActivity(), filePath);


                    // fileName keeps the leading slash from lastIndexOf, so it joins directly to
                    // the three folder paths. Side files in each folder are removed if present,
                    // regardless of the decrypt result.
                    String fileName = sourcePath.substring(sourcePath.lastIndexOf("/"));
                    String sourcePath1 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + fileName + ".i";
                    String sourcePath2 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + fileName + ".i";
                    String sourcePath3 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + fileName + ".i";
                    File file1 = new File(sourcePath1);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    File file2 = new File(sourcePath2);

                    if (file2.exists()) {
                        file2.delete();
                    }
                    File file3 = new File(sourcePath3);

                    if (file3.exists()) {
                        file3.delete();
                    }

                    // Advancing at the end of each pass keeps index i and the cursor row together.
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
            image.statusText.post(new DeleteStatusRunnable(this));

            // The two-second delay leaves the finish status on screen before the list reloads and
            // the database closes.
            image.statusText.postDelayed(new ImageListRefreshTask(this), 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
