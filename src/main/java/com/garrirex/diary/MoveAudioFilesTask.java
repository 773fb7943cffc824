package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class MoveAudioFilesTask implements Runnable {
    final FragmentAudioF fragment;
    final SQLiteDatabase database;
    final int position;

    MoveAudioFilesTask(FragmentAudioF fragmentAudioF, SQLiteDatabase sQLiteDatabase, int i) {
        fragment = fragmentAudioF;
        database = sQLiteDatabase;
        position = i;
    }

    @Override
    public void run() {
        Cursor cursor = database.rawQuery("select size,old_file_path,new_file_path from files2 where _data in (" + fragment.selectedPaths + ")", null);
        int count = cursor.getCount();
        long totalSize = 0;
        if (cursor.moveToFirst()) {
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
                    index++;
                    fragment.startIndex = index;
                    fragment.statusText.post(new TitleUpdateTask(this));
                    String string = cursor.getString(cursor.getColumnIndex("new_file_path"));
                    String fileName = cursor.getString(cursor.getColumnIndex("old_file_path"));
                    while (new File(fileName).exists()) {
                        // 目标文件已存在时在文件名后追加后缀
                        String str = fileName.substring(0, fileName.lastIndexOf("/"));
                        String name = fileName.substring(fileName.lastIndexOf("/"));
                        String renamed = name.substring(0, name.lastIndexOf(".")) + new MediaUtils().generateSuffix();
                        fileName = str + renamed + name.substring(name.lastIndexOf("."));
                    }
                    String str2 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + string.substring(string.lastIndexOf("/")) + ".a";
                    File file = new File(fileName.substring(0, fileName.lastIndexOf("/")));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File file2 = new File(string);
                    if (file2.exists() && desFileCipher.decryptFile(string, fileName, totalSize)) {
                        file2.delete();
                        database.execSQL("delete from files2 where new_file_path = ?", new Object[]{string});
                        file = new File(str2);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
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
