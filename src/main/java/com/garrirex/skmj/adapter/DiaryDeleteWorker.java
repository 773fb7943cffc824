/*
 * Deletes one diary row by id on a background thread. If exactly one row went, it decrypts the
 * diary's view1 text and walks its records, putting each attached image, video or audio file back
 * at its recorded path and deleting the stored copy and the cached copies. The list update is
 * posted to the main looper through DiaryRemoveRunnable. Whatever the delete result, it then
 * recounts the diaries of the current space, broadcasts that count and dismisses the loading
 * dialog. It reaches the adapter's medias, cryptoKey, context and helper through the confirm
 * listener and its long-click parent.
 */
package com.garrirex.skmj.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.garrirex.diary.DesFileCipher;
import com.garrirex.diary.MediaUtils;
import com.garrirex.diary.MyApplication;
import com.garrirex.diary.R;
import com.garrirex.diary.StoragePaths;

import java.io.File;

class DiaryDeleteWorker implements Runnable {
    final DiaryDeleteConfirmListener parent;

    DiaryDeleteWorker(DiaryDeleteConfirmListener parent) {
        this.parent = parent;
    }

    public void run() {
        File databaseFile = new File(StoragePaths.databasePath);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        // The row is chosen by the item's numeric id. The captured list position is only used to
        // look the item up.
        int deleted = database.delete("diarys", "_id=?", new String[]{String.valueOf(parent.parent.adapter.medias.get(parent.position).getId())});
        database.close();
        // If no row was deleted, restoring files and updating the list are both skipped, but the
        // recount and broadcast below still run.
        if (deleted == 1) {
            String view1 = parent.parent.adapter.medias.get(parent.position).getView1();
            // If decryption throws, the stack trace is printed and view1 keeps its stored text,
            // which is then split as it is.
            try {
                // A cipher is built from the adapter's key, and the same key is passed again to
                // decryptString.
                DesFileCipher desFC = new DesFileCipher(parent.parent.adapter.cryptoKey);
                view1 = desFC.decryptString(view1, parent.parent.adapter.cryptoKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Restore each attached file to its original path (or a renamed copy if that path is taken)
            // and remove its cached copies
            String[] relationships = view1.split("#Separator1#");
            for (int i = 0; i < relationships.length; i++) {
                // Each record splits into fields: info[0] names the view kind, info[1] is the path
                // to restore to and info[2] is the path of the stored file.
                String[] info = relationships[i].split("#Separator2#");
                // Only the kinds ImageView, VImageView and AImageView are handled. A record of any
                // other kind is passed over.
                if (info[0].equals("ImageView")) {
                    // Note the order: the source comes from the third field and the target from
                    // the second.
                    String srcPath = info[2];
                    String destPath = info[1];
                    String destDir = destPath.substring(0, destPath.lastIndexOf("/"));
                    File dir = new File(destDir);
                    // The target's parent folder is created first so that decrypting or copying
                    // can write into it. The target path must contain a slash.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Image cache copies are named after the stored file plus .di. For example, a
                    // stored .../abc gives abc.di in each cache folder.
                    String srcName = srcPath.substring(srcPath.lastIndexOf("/") + 1) + ".di";
                    // An image can have copies in all three cache folders, and they are deleted
                    // after the restore attempt whether or not it worked.
                    String cachePath1 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + srcName;
                    String cachePath3 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator + srcName;
                    String cachePath2 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + srcName;
                    File destFile = new File(destPath);
                    // If the recorded path is free, the image is decrypted straight to it. If the
                    // stored source is missing, nothing is restored.
                    if (!destFile.exists()) {
                        File srcFile = new File(srcPath);
                        if (srcFile.exists()) {
                            try {
                                DesFileCipher desFC = new DesFileCipher(parent.parent.adapter.cryptoKey);
                                // The stored source is deleted only when decryptFile reports
                                // success. The scan on the next line runs either way.
                                if (desFC.decryptFile(srcPath, destPath))
                                    srcFile.delete();
                                GridDiaryAdapter.scanFile(parent.parent.adapter.context, destPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // If the recorded path is taken, a sibling path is built with a generated
                        // suffix before the extension, so the existing file is kept.
                        String destDirPath = destPath.substring(0, destPath.lastIndexOf("/"));
                        String destFileName = destPath.substring(destPath.lastIndexOf("/"));
                        // The name must contain a dot, or lastIndexOf gives -1 here.
                        String prefix = destFileName.substring(0, destFileName.lastIndexOf("."));
                        MediaUtils mediaUtils = new MediaUtils();
                        String suffix = mediaUtils.generateSuffix();
                        // destFileName keeps its leading slash, so the parts join cleanly. For
                        // example, /sd/Pics/cat.jpg gives /sd/Pics + /cat + suffix S + .jpg =
                        // /sd/Pics/catS.jpg.
                        String suffix1 = destDirPath + prefix + suffix + destFileName.substring(destFileName.lastIndexOf("."));
                        File checkFile = new File(srcPath);
                        if (checkFile.exists()) {
                            try {
                                DesFileCipher desFC = new DesFileCipher(parent.parent.adapter.cryptoKey);
                                // The same delete-on-success rule applies, and the scan targets
                                // the renamed path.
                                boolean restored = desFC.decryptFile(srcPath, suffix1);
                                File srcFile = new File(srcPath);
                                if (restored) srcFile.delete();
                                GridDiaryAdapter.scanFile(parent.parent.adapter.context, suffix1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Cache cleanup runs whether the target existed, the source was missing or the
                    // restore failed.
                    File cacheFile1 = new File(cachePath1);
                    if (cacheFile1.exists()) {
                        cacheFile1.delete();
                    }
                    File cacheFile3 = new File(cachePath3);
                    if (cacheFile3.exists()) {
                        cacheFile3.delete();
                    }
                    File cacheFile2 = new File(cachePath2);
                    if (cacheFile2.exists()) {
                        cacheFile2.delete();
                    }
                } else if (info[0].equals("VImageView")) {
                    // Video records use the same field order and folder creation as images.
                    String srcPath = info[2];
                    String destPath = info[1];
                    String destDir = destPath.substring(0, destPath.lastIndexOf("/"));
                    File dir = new File(destDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Video cache copies end in .dv and exist only in the first and third cache
                    // folders.
                    String srcName = srcPath.substring(srcPath.lastIndexOf("/") + 1) + ".dv";
                    String cachePath1 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + srcName;
                    String cachePath3 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator + srcName;
                    File destFile = new File(destPath);
                    if (!destFile.exists()) {
                        File srcFile = new File(srcPath);
                        if (srcFile.exists()) {
                            try {
                                DesFileCipher desFC = new DesFileCipher(parent.parent.adapter.cryptoKey);
                                // Videos are not decrypted. xorFileHeader changes the stored file
                                // itself, and only if it returns true is the file copied to the
                                // target.
                                boolean modify = desFC.xorFileHeader(srcPath);
                                if (modify) {
                                    MediaUtils mediaUtils = new MediaUtils();
                                    // The source is deleted and the target scanned only when the
                                    // copy reports success. A failed copy leaves the source in
                                    // place with its changed header.
                                    boolean result5 = mediaUtils.copyFile(srcPath, destPath);
                                    if (result5) {
                                        srcFile.delete();
                                        GridDiaryAdapter.scanFile(parent.parent.adapter.context, destPath);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        String destDirPath = destPath.substring(0, destPath.lastIndexOf("/"));
                        String destFileName = destPath.substring(destPath.lastIndexOf("/"));
                        String prefix = destFileName.substring(0, destFileName.lastIndexOf("."));
                        MediaUtils mediaUtils = new MediaUtils();
                        String suffix = mediaUtils.generateSuffix();
                        // This uses the same suffixed sibling path as for images, so the file
                        // already at the recorded path is left as it is.
                        String suffix1 = destDirPath + prefix + suffix + destFileName.substring(destFileName.lastIndexOf("."));
                        File checkFile = new File(srcPath);
                        if (checkFile.exists()) {
                            try {
                                DesFileCipher desFC = new DesFileCipher(parent.parent.adapter.cryptoKey);
                                // The same header-then-copy rule as above applies, now writing to
                                // the renamed path.
                                boolean modify = desFC.xorFileHeader(srcPath);
                                if (modify) {
                                    mediaUtils = new MediaUtils();
                                    boolean result5 = mediaUtils.copyFile(srcPath, suffix1);
                                    if (result5) {
                                        File srcFile = new File(srcPath);
                                        srcFile.delete();
                                        GridDiaryAdapter.scanFile(parent.parent.adapter.context, suffix1);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Both video cache copies are removed after the restore attempt, whatever its
                    // result.
                    File cacheFile1 = new File(cachePath1);
                    if (cacheFile1.exists()) {
                        cacheFile1.delete();
                    }
                    File cacheFile3 = new File(cachePath3);
                    if (cacheFile3.exists()) {
                        cacheFile3.delete();
                    }
                } else if (info[0].equals("AImageView")) {
                    // Audio records follow the image steps exactly, apart from the cache name and
                    // folder.
                    String srcPath = info[2];
                    String destPath = info[1];
                    String destDir = destPath.substring(0, destPath.lastIndexOf("/"));
                    File dir = new File(destDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Audio cache copies end in .da and exist only in the second cache folder.
                    String srcName = srcPath.substring(srcPath.lastIndexOf("/") + 1) + ".da";
                    String cachePath2 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + srcName;
                    File destFile = new File(destPath);
                    if (!destFile.exists()) {
                        File srcFile = new File(srcPath);
                        if (srcFile.exists()) {
                            try {
                                DesFileCipher desFC = new DesFileCipher(parent.parent.adapter.cryptoKey);
                                // The source is deleted only after a successful decryptFile, and
                                // the scan runs even when it reports failure.
                                if (desFC.decryptFile(srcPath, destPath))
                                    srcFile.delete();
                                GridDiaryAdapter.scanFile(parent.parent.adapter.context, destPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        String destDirPath = destPath.substring(0, destPath.lastIndexOf("/"));
                        String destFileName = destPath.substring(destPath.lastIndexOf("/"));
                        String prefix = destFileName.substring(0, destFileName.lastIndexOf("."));
                        MediaUtils mediaUtils = new MediaUtils();
                        String suffix = mediaUtils.generateSuffix();
                        String suffix1 = destDirPath + prefix + suffix + destFileName.substring(destFileName.lastIndexOf("."));
                        File checkFile = new File(srcPath);
                        if (checkFile.exists()) {
                            try {
                                DesFileCipher desFC = new DesFileCipher(parent.parent.adapter.cryptoKey);
                                boolean restored = desFC.decryptFile(srcPath, suffix1);
                                File srcFile = new File(srcPath);
                                if (restored) srcFile.delete();
                                GridDiaryAdapter.scanFile(parent.parent.adapter.context, suffix1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The one audio cache copy is removed after the restore attempt, whatever its
                    // result.
                    File cacheFile2 = new File(cachePath2);
                    if (cacheFile2.exists()) {
                        cacheFile2.delete();
                    }
                }
            }
            // The list removal is posted to the main looper, where adapter changes belong. It uses
            // the position captured when the dialog opened.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DiaryRemoveRunnable(this));
        }
        // A fresh connection is opened for the recount, which runs whether or not the delete
        // succeeded.
        final SQLiteDatabase database1 = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        // This counts rows for the space number held by the application object. For example, 5
        // rows become the extra 5 followed by the localized diary label.
        Cursor cursor1 = database1.query("diarys", null, "space_no=?", new String[]{String.valueOf(((MyApplication) parent.parent.adapter.context.getApplicationContext()).getSpaceNo())}, null, null, null);
        int diaryNum = cursor1.getCount();
        cursor1.close();
        database1.close();
        Intent intent = new Intent("com.garrirex.skmj.diaryNum");
        intent.putExtra("diaryNum", diaryNum + parent.parent.adapter.context.getString(R.string.diary));
        parent.parent.adapter.context.sendBroadcast(intent);
        // The loading dialog opened by the confirm listener is dismissed last, after the
        // broadcast, from this worker thread.
        parent.parent.adapter.helper.dismissDialog();
    }
}
