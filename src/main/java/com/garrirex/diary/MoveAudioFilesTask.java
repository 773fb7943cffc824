/*
 * Background job over the selected rows of the files2 table. It first totals their sizes, then for
 * each row decrypts new_file_path into old_file_path, renaming the target if that name is taken.
 * Once decryption succeeds it deletes the stored file, its row and a matching .a file in 0xu2,
 * then calls MediaUtils.scanMediaFile. Progress reaches the fragment through startIndex and
 * runnables posted on statusText; at the end a status update is posted, and MediaLoadedRunnable2
 * follows 2000 ms later.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class MoveAudioFilesTask implements Runnable {
    final FragmentAudioF fragment;
    final SQLiteDatabase database;
    final int fileCount;

    MoveAudioFilesTask(FragmentAudioF fragment, SQLiteDatabase database, int fileCount) {
        this.fragment = fragment;
        this.database = database;
        this.fileCount = fileCount;
    }

    @Override
    public void run() {
        // selectedPaths is inserted into the SQL text as it stands, so it must already be a
        // comma-separated list of quoted values.
        Cursor cursor = database.rawQuery("select size,old_file_path,new_file_path from files2 where _data in (" + fragment.selectedPaths + ")", null);
        int count = cursor.getCount();
        long totalSize = 0;
        if (cursor.moveToFirst()) {
            // The first pass only sums sizes; totalSize is passed unchanged to every decryptFile
            // call.
            for (int i = 0; i < count; i++) {
                totalSize += cursor.getLong(cursor.getColumnIndex("size"));
                cursor.moveToNext();
            }
        }
        try {
            FragmentAudioF.DesFileCipher desFileCipher = fragment.new DesFileCipher(fragment.lastRecordId);
            if (cursor.moveToFirst()) {
                int index = 0;
                while (index < count) {
                    // index is increased before the post, so startIndex runs from 1 to count and
                    // the first file shows as 1.
                    index++;
                    fragment.startIndex = index;
                    fragment.statusText.post(new TitleUpdateTask(this));
                    String storedPath = cursor.getString(cursor.getColumnIndex("new_file_path"));
                    String fileName = cursor.getString(cursor.getColumnIndex("old_file_path"));
                    // Loops until a free name is found: /m/song.mp3 becomes /m/song + suffix +
                    // .mp3, and a new suffix is tried while that name also exists; a name without
                    // a dot throws and ends the batch in the catch.
                    while (new File(fileName).exists()) {
                        // 目标文件已存在时在文件名后追加后缀
                        String dir = fileName.substring(0, fileName.lastIndexOf("/"));
                        String name = fileName.substring(fileName.lastIndexOf("/"));
                        String renamed = name.substring(0, name.lastIndexOf(".")) + new MediaUtils().generateSuffix();
                        fileName = dir + renamed + name.substring(name.lastIndexOf("."));
                    }
                    // Built from 0xu2 plus the stored file's name plus ".a", so a stored /x/abc
                    // maps to .../0xu2/abc.a.
                    String dataPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + storedPath.substring(storedPath.lastIndexOf("/")) + ".a";
                    File file = new File(fileName.substring(0, fileName.lastIndexOf("/")));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File storedFile = new File(storedPath);
                    // The stored file, its row and the .a file are removed only after decryptFile
                    // reports success; otherwise all three stay.
                    if (storedFile.exists() && desFileCipher.decryptFile(storedPath, fileName, totalSize)) {
                        storedFile.delete();
                        database.execSQL("delete from files2 where new_file_path = ?", new Object[]{storedPath});
                        file = new File(dataPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // Runs even when nothing was decrypted for this row.
                    MediaUtils.scanMediaFile(fragment.getActivity(), fileName);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            fragment.statusText.post(new StatusTextRunnable(this));
            fragment.statusText.postDelayed(new MediaLoadedRunnable2(this), 2000);
        } catch (Exception e) {
            e.printStackTrace();
            cursor.close();
        }
    }
}
