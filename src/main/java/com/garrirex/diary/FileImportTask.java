/*
 * Moves selected media files into encrypted storage. It first sums the sizes of the first
 * sizeCount files, then builds a cipher keyed by owner.lastRecordId. Each existing file among the
 * first count is encrypted under a generated name in filesDir, recorded as a files2 row, and its
 * original path is added to owner.oldNameList. Progress and completion are posted to
 * owner.statusText, and a MediaLoadedRunnable follows two seconds after the final status update.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

class FileImportTask implements Runnable {
    final FragmentAudioF owner;
    final int count;
    final List files;

    /**
     * sizeCount bounds the size-summing loop and count bounds the import loop, so each must not
     * exceed files.size().
     */
    final int sizeCount;
    final SQLiteDatabase db;

    FileImportTask(FragmentAudioF owner, int sizeCount, List files, int count, SQLiteDatabase db) {
        this.owner = owner;
        this.sizeCount = sizeCount;
        this.files = files;
        this.count = count;
        this.db = db;
    }

    public void run() {
        // The same total sizeSum is passed to every encryptFile call rather than each file's own
        // size.
        long sizeSum = 0;
        for (int j = 0; j < this.sizeCount; j++) {
            sizeSum += FragmentAudioF.getFileSize(new File(((LocalMedia) this.files.get(j)).getPath()));
        }
        FragmentAudioF fragmentAudioF = this.owner;
        FragmentAudioF.DesFileCipher desFileCipher = null;
        try {
            // If construction throws, desFileCipher stays null; each later encryptFile call then
            // throws into the catch below, so every file is skipped.
            desFileCipher = fragmentAudioF.new DesFileCipher(this.owner.lastRecordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < this.count; i++) {
            String path = ((LocalMedia) this.files.get(i)).getPath();
            if (new File(path).exists()) {
                // startIndex is 1-based so the posted status shows the current file's position.
                this.owner.startIndex = i + 1;
                this.owner.statusText.post(new UpdateStatusTextTask(this));
                long fileLength = new MediaUtils().getFileLength(new File(path));
                String name = path.substring(path.lastIndexOf("/") + 1);
                String pictureType = ((LocalMedia) this.files.get(i)).getPictureType();
                int width = ((LocalMedia) this.files.get(i)).getWidth();
                int height = ((LocalMedia) this.files.get(i)).getHeight();
                long duration = ((LocalMedia) this.files.get(i)).getDuration();
                String storedName = new MediaUtils().generateFileName();
                String storedPath = StoragePaths.filesDir + storedName;
                String dataPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + storedName + ".a";
                try {
                    // A false result or an exception skips both the database insert and the
                    // oldNameList entry for that file.
                    if (!desFileCipher.encryptFile(path, storedPath, sizeSum)) continue;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    continue;
                }
                // The first value is null so SQLite assigns the row id, and the literal 3 is
                // stored in the second column. Single quotes are stripped from the name and the
                // source path before storing.
                this.db.execSQL("insert into files2 values(null,3,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(fileLength), name.replace("'", ""), path.replace("'", ""), storedName, storedPath, dataPath, String.valueOf(pictureType), String.valueOf(width), String.valueOf(height), duration});
                this.owner.oldNameList.add(path);
            }
        }
        this.owner.statusText.post(new UpdateStatusTextTaskAlt(this));
        this.owner.statusText.postDelayed(new MediaLoadedRunnable(this), 2000L);
    }
}
