/*
 * Restores the files selected in FragmentTxt. It queries the files table for rows whose _data is
 * in the fragment's selectedPaths string and sums their sizes. For each row it then decrypts
 * new_file_path back to old_file_path with the fragment's DesCipher. A row is deleted from the
 * table, and its stored copy removed, only when that copy exists and decryptFile returns true.
 * Progress and completion are posted to the main thread through statusText, with a finishing
 * runnable two seconds later.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 导入任务实现类
 */
class MoveFilesTask2 implements java.lang.Runnable {
    final SQLiteDatabase database;
    final FragmentTxt fragment;
    final int index;

    MoveFilesTask2(FragmentTxt param, SQLiteDatabase database, int index) {
        this.fragment = param;
        this.database = database;
        this.index = index;
    }

    @Override
    public void run() {
        int fileTotal = 0;
        // selectedPaths is inserted directly into the IN list, so it must already be a
        // comma-separated list of quoted values.
        String sql = "select size,old_file_path,new_file_path from files where _data in (" + this.fragment.selectedPaths + ")";
        Cursor cursor = database.rawQuery(sql, null);
        fileTotal = cursor.getCount();
        long totalSize = 0;
        this.fragment.decryptedBytes = 0;
        boolean next = cursor.moveToFirst();
        if (next) {
            // This first pass only totals the size column. For example, rows of 100 and 300 bytes
            // give 400, and decryptFile receives that total for every file.
            for (int i = 0; i < fileTotal; i++) {
                long fileSize = cursor.getLong(cursor.getColumnIndex("size"));
                totalSize = totalSize + fileSize;
                cursor.moveToNext();
            }
        }

        try {
            FragmentTxt.DesCipher decryptTask = this.fragment.new DesCipher(this.fragment.recordId);
            next = cursor.moveToFirst();
            if (next) {
                for (int i = 0; i < fileTotal; i++) {
                    // Because pendingCount is one-based, the posted runnable can show 1 of 3 while
                    // the first file is being processed.
                    this.fragment.pendingCount = i + 1; // 从1开始显示完成数量
                    // 在主线程显示导入进度
                    this.fragment.statusText.post(new ImportProgressRunnable(this));
                    String newFilePath = cursor.getString(cursor.getColumnIndex("new_file_path"));
                    String oldFilePath = cursor.getString(cursor.getColumnIndex("old_file_path"));
                    // Repeats until the name is free, each time adding a generated suffix before
                    // the last dot, for example /a/b.txt becomes /a/b plus suffix plus .txt. If
                    // the name has no dot, substring throws and the whole batch stops in the catch
                    // block.
                    while (new File(oldFilePath).exists()) {
                        // 目标已存在时在文件名后追加后缀
                        String dirPath = oldFilePath.substring(0, oldFilePath.lastIndexOf("/"));
                        String suffixname = oldFilePath.substring(oldFilePath.lastIndexOf("/"));
                        suffixname = suffixname.substring(0, suffixname.lastIndexOf(".")) + new MediaUtils().generateSuffix()
                                + suffixname.substring(suffixname.lastIndexOf("."));
                        oldFilePath = dirPath + suffixname;
                    }
                    // Parent directories of the restore target are created if they are missing.
                    File directory = new File(oldFilePath.substring(0, oldFilePath.lastIndexOf("/")));
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    File saveFile = new File(newFilePath);
                    // Because of the &&, decryptFile is skipped when the stored copy is absent,
                    // but the target path is still passed to the media scanner below.
                    if (saveFile.exists() && decryptTask.decryptFile(newFilePath, oldFilePath, totalSize)) {// 如果文件存在并已解密
                        // 导出后删除存储的文件
                        saveFile.delete();
                        this.database.execSQL("delete from files where new_file_path = ?", new Object[]{newFilePath});
                    }
                    // 通知媒体库扫描文件
                    MediaUtils.scanMediaFile(this.fragment.getActivity(), oldFilePath);
                    cursor.moveToNext();
                }
            }
            // Reached only when no row threw. After an exception, neither the status runnable nor
            // the finish runnable is posted.
            cursor.close();
            // 导入完成后在主线程更新状态
            this.fragment.statusText.post(new ImportStatusRunnable(this));
            // 2秒后执行收尾
            this.fragment.statusText.postDelayed(new ImportFinishedRunnable(this), 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
