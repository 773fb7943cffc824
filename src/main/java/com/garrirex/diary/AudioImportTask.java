/*
 * Copies each selected audio file into the app's files directory through the fragment's
 * DesFileCipher. Each copy is recorded as a type 3 row in the files table, and its original path
 * is added to fragment.pathList. Views are touched only through runnables posted to statusText.
 * When the loop ends, it posts a completion message and, two seconds later, AudioImportDoneTask,
 * which reloads the list, closes the database and asks about deleting the originals.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

class AudioImportTask implements Runnable {

    final FragmentAudio fragment;
    /**
     * Number of leading list entries whose sizes are summed into the total passed to the cipher.
     */
    final int firstCount;
    final SQLiteDatabase database;
    /**
     * Number of list entries the import loop walks.
     */
    final int mediaCount;
    final List mediaList;

    AudioImportTask(FragmentAudio fragment, int firstCount, List mediaList, int count, SQLiteDatabase database) {
        this.fragment = fragment;
        this.firstCount = firstCount;
        this.mediaList = mediaList;
        this.mediaCount = count;
        this.database = database;
    }

    @Override
    public void run() {
        long total = 0;
        // Resets the fragment's elapsed counter before a new run.
        fragment.elapsed = 0;
        for (int i = 0; i < firstCount; i++) {
            String oldPath = ((LocalMedia) mediaList.get(i)).getPath();
            File oldFile = new File(oldPath);
            // Example: files of 3 MB and 5 MB give a total of 8 MB, which is passed with every
            // encryptFile call.
            total += FragmentAudio.readFileSize(oldFile);
        }

        FragmentAudio.DesFileCipher encryptor = null;
        try {
            encryptor = fragment. new DesFileCipher(fragment.audioId);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        for (int i = 0; i < mediaCount; i++) {
            String oldPath = ((LocalMedia) mediaList.get(i)).getPath();
            File source = new File(oldPath);
            // Missing files are skipped without a database row or pathList entry, so the shown
            // progress number can jump past them.
            if (!source.exists()) {
                continue;
            }

            // progress is 1-based; ProgressTextUpdater2 reads it only when the posted runnable
            // runs, by which time later files may have changed it.
            fragment.progress = i + 1;
            fragment.statusText.post(new ProgressTextUpdater2(this));

            MediaUtils mutil = new MediaUtils();
            long fileSize = mutil.getFileLength(new File(oldPath));
            String oldName = oldPath.substring(oldPath.lastIndexOf("/") + 1);
            String pictureType = ((LocalMedia) mediaList.get(i)).getPictureType();
            int imageWidth = ((LocalMedia) mediaList.get(i)).getWidth();
            int imageHeight = ((LocalMedia) mediaList.get(i)).getHeight();
            long duration = ((LocalMedia) mediaList.get(i)).getDuration();
            // The generated name keys the stored copy, its database row and outPath2.
            String uuid = mutil.generateFileName();
            String newFilePath = StoragePaths.filesDir + uuid;
            String outPath2 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + uuid + ".a";

            try {
                // If encryption reports failure or throws, the file gets no row and no pathList
                // entry, so the delete step never offers it.
                if (!encryptor.encryptFile(oldPath, newFilePath, total)) continue;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            // Single quotes are stripped from the stored name and path, while pathList below keeps
            // the unstripped path.
            String temp_name = oldName.replace("'", "");
            String temp_path = oldPath.replace("'", "");
            // Values in column order: id left null, type 3, then size, name, path, uuid, new path,
            // outPath2, picture type, width, height, duration and space number.
            database.execSQL("insert into files values(null,3,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{String.valueOf(fileSize), temp_name, temp_path, uuid, newFilePath, outPath2,
                            String.valueOf(pictureType), String.valueOf(imageWidth), String.valueOf(imageHeight), duration, fragment.spaceNo});

            fragment.pathList.add(oldPath);

        }
        fragment.statusText.post(new ShowCompleteRunnable(this));
        fragment.statusText.postDelayed(new AudioImportDoneTask(this), 2000);
    }

}
