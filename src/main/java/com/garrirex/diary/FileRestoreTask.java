/*
 * Restores encrypted files listed in files2 whose _data is in owner.pathList. It first sums their
 * sizes, then, for each row, picks a free target path, creates its parent directory and decrypts
 * the file. When decryption succeeds, the encrypted file and its row are removed. Each restored
 * path is passed to the media scanner, and three companion ".i" files are deleted. Progress goes
 * to owner.statusText, and a grid refresh is posted two seconds after the final text.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class FileRestoreTask implements Runnable {
    final FragmentImageF owner;
    final SQLiteDatabase db;

    final int total;

    FileRestoreTask(FragmentImageF owner, SQLiteDatabase db, int total) {
        this.owner = owner;
        this.db = db;
        this.total = total;
    }

    public void run() {
        // pathList is concatenated directly inside in(...), so it must already be a valid SQL
        // value list.
        Cursor cursorRawQuery = this.db.rawQuery("select size,old_file_path,new_file_path from files2 where _data in (" + this.owner.pathList + ")", null);
        int count = cursorRawQuery.getCount();
        long fileLength = 0;
        if (cursorRawQuery.moveToFirst()) {
            // The summed fileLength is passed to every decryptFileWithProgress call as the overall
            // total.
            for (int i = 0; i < count; i++) {
                fileLength += cursorRawQuery.getLong(cursorRawQuery.getColumnIndex("size"));
                cursorRawQuery.moveToNext();
            }
        }
        try {
            FragmentImageF.DesFileCipher desFileCipher = this.owner.new DesFileCipher(this.owner.cursorId);
            if (cursorRawQuery.moveToFirst()) {
                for (int i2 = 0; i2 < count; i2++) {
                    // selectedCount is 1-based for the progress text posted just after it.
                    this.owner.selectedCount = i2 + 1;
                    this.owner.statusText.post(new UpdateProgressTextTask(this));
                    String encryptedPath = cursorRawQuery.getString(cursorRawQuery.getColumnIndex("new_file_path"));
                    String originalPath = cursorRawQuery.getString(cursorRawQuery.getColumnIndex("old_file_path"));
                    // While the target exists, a generated suffix is inserted before the
                    // extension: /a/pic.jpg becomes /a/pic + suffix + .jpg, repeating until the
                    // name is free. A name without a dot makes substring throw, which reaches the
                    // outer catch and stops the remaining rows.
                    while (new File(originalPath).exists()) {
                        String path = originalPath.substring(0, originalPath.lastIndexOf("/"));
                        String name = originalPath.substring(originalPath.lastIndexOf("/"));
                        originalPath = path + ((name.substring(0, name.lastIndexOf(".")) + new MediaUtils().generateSuffix()) + name.substring(name.lastIndexOf(".")));
                    }
                    String parentPath = originalPath.substring(0, originalPath.lastIndexOf("/"));
                    File dir = new File(parentPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(cursorRawQuery.getString(cursorRawQuery.getColumnIndex("new_file_path")));
                    // The encrypted file and its row are removed only when decryption returns
                    // true; otherwise both are kept.
                    if (file.exists() && desFileCipher.decryptFileWithProgress(encryptedPath, originalPath, fileLength)) {
                        file.delete();
                        this.db.execSQL("delete from files2 where new_file_path = ?", new Object[]{encryptedPath});
                    }
                    // The scan runs whether or not decryption succeeded.
                    FragmentImageF.scanFile(this.owner.getActivity(), originalPath);
                    // The suffix keeps its leading '/', so each companion path is a directory,
                    // then '/', then the stored name, then ".i".
                    String suffix = encryptedPath.substring(encryptedPath.lastIndexOf("/"));
                    String thumbPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + suffix + ".i";
                    String copyPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + suffix + ".i";
                    String encryptedThumbPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + suffix + ".i";
                    File file2 = new File(thumbPath);
                    if (file2.exists()) {
                        file2.delete();
                    }
                    File file3 = new File(copyPath);
                    if (file3.exists()) {
                        file3.delete();
                    }
                    File file4 = new File(encryptedThumbPath);
                    if (file4.exists()) {
                        file4.delete();
                    }
                    cursorRawQuery.moveToNext();
                }
            }
            cursorRawQuery.close();
            // These posts run only after the loop completes; an exception skips them.
            this.owner.statusText.post(new UpdateTextRunnable(this));
            this.owner.statusText.postDelayed(new GridRefreshRunnable(this), 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
