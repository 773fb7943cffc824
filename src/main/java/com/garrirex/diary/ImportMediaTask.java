/*
 * Imports picked media. For each of the first count items it skips empty, missing or undecodable
 * files, inserts a row into files2, encrypts the original into filesDir and decrypts it back to a
 * .i copy. A thumbnail made from that copy is saved beside desPath1 and then encrypted into 0xu3.
 * pendingCount counts skips, and selectedPaths gets items whose encryption returned true.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

class ImportMediaTask implements Runnable {

    final int count;
    final SQLiteDatabase database;
    final FragmentImageF fragment;
    final List mediaList;

    ImportMediaTask(FragmentImageF fragment, int count, List mediaList, SQLiteDatabase database) {
        this.fragment = fragment;
        this.count = count;
        this.mediaList = mediaList;
        this.database = database;
    }

    @Override
    public void run() {

        FragmentImageF.DesFileCipher cipher;
        // Reset here, then counts skipped items, so selectedCount below is the number imported so
        // far.
        fragment.pendingCount = 0;
        long currentFileSize = 0;

        List<LocalMedia> currentList = mediaList;

        // The sizes of all items are summed first, and that total is passed with every file. For
        // example, 1, 2 and 3 MB files give 6 MB each time.
        for (int q = 0; q < count; q++) {
            File tmpFile = new File(currentList.get(q).getPath());
            currentFileSize += FragmentImageF.getFileSize(tmpFile);
        }

        try {
            cipher = fragment.new DesFileCipher(fragment.cursorId);
            String newFileName, fileNameId, pathAndName = "", fileType,
                    width, height, duration;
            String desPath1, desPath2, desPath3, name;
            long fileSize;

            for (int i = 0; i < count; i++) {
                pathAndName = currentList.get(i).getPath();

                File file = new File(pathAndName);
                if (FragmentImageF.getFileSize(file) == 0 || !file.exists()) {
                    fragment.pendingCount++;
                    continue;
                }

                // get blocks until Glide has decoded the file, so this must not run on the UI
                // thread. A file Glide cannot decode throws ExecutionException and is skipped like
                // an empty one.
                try {
                    com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(fragment.getActivity()).asBitmap();
                    request.load(pathAndName);
                    request.submit(200, 200).get();
                }
                catch (ExecutionException ex) {
                    ex.printStackTrace();
                    fragment.pendingCount++;
                    continue;
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                    fragment.pendingCount++;
                    continue;
                }

                // Example: at i = 4 with one skip so far, selectedCount = 4 + 1 - 1 = 4.
                fragment.selectedCount = (i + 1 - fragment.pendingCount);

                fragment.statusText.post(new ImportMediaProgressText(this));

                File tmp = new File(((LocalMedia) mediaList.get(i)).getPath());

                name = tmp.getName();
                fileType = ((LocalMedia) mediaList.get(i)).getPictureType();
                width = String.valueOf(((LocalMedia) mediaList.get(i)).getWidth());
                height = String.valueOf(((LocalMedia) mediaList.get(i)).getHeight());
                duration = String.valueOf(((LocalMedia) mediaList.get(i)).getDuration());
                fileSize = FragmentImageF.getFileSize(new File(((LocalMedia) mediaList.get(i)).getPath()));

                MediaUtils mediaUtils = new MediaUtils();

                fileNameId = mediaUtils.generateFileName();

                newFileName = StoragePaths.filesDir + fileNameId;
                String ext = pathAndName.substring(pathAndName.lastIndexOf("."));

                // For fileNameId F and ext .jpg, desPath1 is
                // storageRoot/.skmj_files/files0/0xu1/F.jpg and desPath3 is .../0xu2/F.i.
                desPath1 = StoragePaths.storageRoot + "/" + ".skmj_files/files0/0xu1" + File.separator + fileNameId + ext;
                desPath2 = StoragePaths.storageRoot + "/" + ".skmj_files/files0/0xu2" + "/" + fileNameId + ext;
                desPath3 = desPath2.substring(0, desPath2.lastIndexOf(".")) + ".i";
                // Single quotes are removed because name and path are spliced between quotes in
                // the SQL string below.
                name = name.replace("'", "");
                String escapedPath = pathAndName.replace("'", "");

                database.execSQL("insert into " + "files2" + " values(null,1,'" + fileSize + "','" + name + "',"
                        + "'" + escapedPath + "','" + fileNameId + "','" + newFileName + "','" + desPath1 + "','"
                        + fileType + "','" + width + "','" + height + "'," + duration + ")");

                // stored decides further down whether the original path goes into selectedPaths
                // and is later offered for deletion.
                boolean stored = cipher.encryptStreamWithProgress(new FileInputStream(pathAndName), newFileName, currentFileSize);

                cipher.decryptFile(newFileName, desPath3);
                desPath2 = desPath1.substring(0, desPath1.lastIndexOf(".")) + ".i";

                try {
                    com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(fragment.getActivity()).asBitmap();
                    request.load(desPath3);
                    final Bitmap bitmap1 = request.submit(200, 200).get();
                    FragmentImageF.saveBitmap(desPath2, bitmap1);
                }
                catch (ExecutionException ex) {
                    ex.printStackTrace();
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }

                cipher.encryptFile(desPath2, StoragePaths.storageRoot + "/" + ".skmj_files/files0/0xu3" + desPath2.substring(desPath2.lastIndexOf("/")));

                if (stored) fragment.selectedPaths.add(pathAndName);
            }

            fragment.statusText.post(new ImportMediaSummaryText(this));
            fragment.statusText.postDelayed(new ImportFinishTask2(this), 2000);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
