/*
 * Runs in the background to import the first count selected media items into encrypted storage for
 * the image fragment, recording each one in the database. A first pass sums the sizes of all
 * items, and that total is passed to each encrypt call. The second pass handles each non-empty,
 * existing file that Glide can decode. It inserts a row, encrypts the file under a random name,
 * decrypts it back to a .i sidecar, builds and encrypts a 200x200 thumbnail, and records the
 * source path when encryption succeeded. Progress lives in the fragment's pendingCount and
 * processedCount, which runnables posted to statusText read on the UI thread.
 */
package com.garrirex.diary;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

class MediaImportTask2 implements Runnable {
    final FragmentImage fragment;
    final int count;
    /**
     * A raw list whose elements are cast to LocalMedia. It must hold at least count items.
     */
    final List medias;
    final SQLiteDatabase database;

    MediaImportTask2(FragmentImage fragment, int count, List medias, SQLiteDatabase database) {
        this.fragment = fragment;
        this.count = count;
        this.medias = medias;
        this.database = database;
    }

    @Override
    public void run() {
        // pendingCount counts skipped items. It is a fragment field, so it is reset at the start
        // of each run.
        fragment.pendingCount = 0;
        long totalSize = 0L;

        for (int index = 0; index < count; index++) {
            String mediaPath = ((LocalMedia) medias.get(index)).getPath();
            File mediaFile = new File(mediaPath);
            // Every item is summed, including ones skipped later, so totalSize can exceed the
            // bytes actually encrypted.
            totalSize += FragmentImage.fileLength(mediaFile);
        }

        try {
            FragmentImage.FileCipher cipher = fragment.new FileCipher(fragment.uid);
            for (int index = 0; index < count; index++) {
                String sourcePath = ((LocalMedia) medias.get(index)).getPath();
                File sourceFile = new File(sourcePath);
                // Empty or missing files are not imported. They only raise pendingCount, in the
                // else branch.
                if (FragmentImage.fileLength(sourceFile) != 0L && sourceFile.exists()) {
                    try {
                        // Decoding a 200x200 bitmap checks that Glide can read the file, and the
                        // bitmap is then discarded. The blocking get() means this must run off the
                        // main thread. A decode failure counts the item as pending and moves on.
                        Glide.with(fragment.getActivity()).asBitmap()
                                .load(sourcePath)
                                .submit(200, 200)
                                .get();
                    }
                    catch (ExecutionException e) {
                        e.printStackTrace();
                        fragment.pendingCount++;
                        continue;
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                        fragment.pendingCount++;
                        continue;
                    }

                    // Items handled so far minus skipped ones. For example, at index 4 with one
                    // earlier skip it becomes 5 - 1 = 4.
                    fragment.processedCount = index + 1 - fragment.pendingCount;
                    fragment.statusText.post(new UpdateProgressTextRunnable(this));

                    String fileName = new File(((LocalMedia) medias.get(index)).getPath()).getName();
                    String pictureType = ((LocalMedia) medias.get(index)).getPictureType();
                    int width = ((LocalMedia) medias.get(index)).getWidth();
                    int height = ((LocalMedia) medias.get(index)).getHeight();
                    long duration = ((LocalMedia) medias.get(index)).getDuration();
                    long fileSize = FragmentImage.fileLength(new File(((LocalMedia) medias.get(index)).getPath()));
                    String randomName = new MediaUtils().generateFileName();
                    String encryptedPath = StoragePaths.filesDir + randomName;
                    // The extension keeps its dot. A path with no dot makes lastIndexOf return -1
                    // and substring throw, and the outer catch then ends the whole run.
                    String extension = sourcePath.substring(sourcePath.lastIndexOf("."));
                    String prefPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + randomName + extension;
                    String indexPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2/" + randomName + extension;
                    // The same random name and extension are used in the 0xu1 and 0xu2 folders.
                    // For random name r and .jpg, indexSidecar becomes .../0xu2/r.i.
                    String indexSidecar = indexPath.substring(0, indexPath.lastIndexOf(".")) + ".i";

                    // Single quotes are removed from the stored name and path, so the stored path
                    // can differ from sourcePath, which the file reads below still use.
                    fileName = fileName.replace("'", "");
                    String escapedPath = sourcePath.replace("'", "");

                    // Content "f" goes to files2 without a spaceNo value. Other content goes to
                    // files with the fragment's spaceNo last. The row is inserted before
                    // encryption, so it exists even if encryption then fails.
                    if (fragment.content.equals("f")) {
                        database.execSQL("insert into files2 values(null,1,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{String.valueOf(fileSize), fileName, escapedPath, randomName, encryptedPath, prefPath,
                                        String.valueOf(pictureType), String.valueOf(width), String.valueOf(height), duration});
                    }
                    else {
                        database.execSQL("insert into files values(null,1,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{String.valueOf(fileSize), fileName, escapedPath, randomName, encryptedPath, prefPath,
                                        String.valueOf(pictureType), String.valueOf(width), String.valueOf(height), duration, fragment.spaceNo});
                    }

                    // Only a true result adds the source to selectedPaths below. The sidecar and
                    // thumbnail steps run either way.
                    boolean stored = cipher.encrypt(new FileInputStream(sourcePath), encryptedPath, totalSize);
                    cipher.decrypt(encryptedPath, indexSidecar);

                    // The thumbnail is saved beside prefPath with .i in place of the extension. It
                    // is then encrypted into the 0xu3 folder under the same file name, since the
                    // substring keeps the leading slash.
                    String thumbPath = prefPath.substring(0, prefPath.lastIndexOf(".")) + ".i";
                    try {
                        Bitmap thumb = Glide.with(fragment.getActivity()).asBitmap().load(indexSidecar).submit(200, 200).get();
                        FragmentImage.saveBitmap(thumbPath, thumb);
                    }
                    catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cipher.encrypt(thumbPath, StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + thumbPath.substring(thumbPath.lastIndexOf("/")));
                    if (stored) fragment.selectedPaths.add(sourcePath);
                }
                else {
                    fragment.pendingCount++;
                }
            }
            // Both posts go through statusText, so the final status and, two seconds later,
            // ReloadTask run on the UI thread once every item is handled.
            fragment.statusText.post(new UpdateStatusTextRunnable(this));
            fragment.statusText.postDelayed(new ReloadTask(this), 2000L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
