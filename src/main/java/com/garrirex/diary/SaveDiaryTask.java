/*
 * Saves the diary being written in DiaryWriteActivity as one new database row. Each entry in
 * mediaTags becomes a pendingPaths entry, and for every visible row the ImageView, VImageView and
 * AImageView entries get their file stored at the destination path. Those visible entries are
 * joined into one string, and the first decodable image also yields an encrypted cover file. The
 * title and joined string are encrypted with activity.key and inserted into diarys with a
 * timestamp and spaceNo. The activity's lists are then cleared, diaries reloaded, broadcasts sent
 * and the result set; sources stored here are kept in savedPaths for a delete prompt.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

class SaveDiaryTask implements Runnable {
    final DiaryWriteActivity activity;
    /**
     * When null, the task ends with the delete prompt or by finishing the activity; otherwise it
     * stops after setting the result.
     */
    final String isSignal;

    SaveDiaryTask(DiaryWriteActivity activity, String isSignal) {
        this.activity = activity;
        this.isSignal = isSignal;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void run() {
        int s = activity.mediaTags.size();
        int errors = 0;
        DesFileCipher cipher = null;
        try {
            cipher = new DesFileCipher(activity.key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // EditText tags get itemSeparator and the next slot appended, using slots in order through
        // pageIndex; other tags are copied as they are, so pendingPaths lines up with mediaTags
        // and mediaRows when it starts empty.
        for (int i = 0; i < s; i++) {
            if (activity.mediaTags.get(i).equals("EditText")) {
                activity.pendingPaths.add(activity.mediaTags.get(i) + activity.itemSeparator + activity.slots[activity.pageIndex]);
                activity.pageIndex++;
            } else {
                activity.pendingPaths.add(activity.mediaTags.get(i));
            }
        }
        String mediaNames = "";
        int coverCreated = 0;
        // Rows whose view is GONE are skipped entirely, including from mediaNames.
        for (int i = 0; i < s; i++) {
            if (activity.mediaRows.get(i).getVisibility() != View.GONE) {
                if (activity.pendingPaths.get(i).startsWith("ImageView")) {
                    // Media entries split on #Separator2# into tag, source path at index 1 and
                    // destination path at index 2.
                    String[] array = activity.pendingPaths.get(i).split("#Separator2#");
                    String sourcePath = array[1];
                    String destPath = array[2];
                    FutureTarget<Bitmap> target;
                    // Each image is decoded at 200x200 through Glide first; a failed or
                    // interrupted decode counts an error, and continue also leaves the entry out
                    // of mediaNames.
                    try {
                        target = Glide.with(activity).asBitmap().load(sourcePath).submit(200, 200);
                        Bitmap bitmap = target.get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        errors++;
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        errors++;
                        continue;
                    }
                    //第一边缩略图
                    if (coverCreated == 0) {
                        String mName = destPath;
                        // The cover name is the destination file name plus ".di", written raw
                        // under 0xu1 and encrypted under 0xu3; e.g. .../abc.jpg gives
                        // 0xu1/abc.jpg.di.
                        String newName = mName.substring(mName.lastIndexOf("/") + 1);
                        String rawCoverPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + newName + ".di";
                        String diCoverPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator + newName + ".di";
                        File rawCoverFile = new File(rawCoverPath);
                        // An existing raw cover is left as is, and no encrypted cover is made for
                        // it.
                        if (!rawCoverFile.exists()) {
                            try {
                                target = Glide.with(activity).asBitmap().load(sourcePath).submit(200, 200);
                                Bitmap bitmap = target.get();
                                new MediaUtils();
                                MediaUtils.saveBitmap(rawCoverPath, bitmap);
                                // Encryption runs only if saveBitmap actually produced the raw
                                // file.
                                if (rawCoverFile.exists()) {
                                    try {
                                        cipher.encryptFile(rawCoverPath, diCoverPath);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    coverCreated++;
                    File file = new File(destPath);
                    // A file already present at the destination is kept, and its source is not
                    // added to savedPaths.
                    if (!file.exists()) {
                        try {
                            if (cipher.encryptFile(sourcePath, destPath))
                                activity.savedPaths.add(sourcePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (activity.pendingPaths.get(i).startsWith("VImageView")) {
                    String[] array = activity.pendingPaths.get(i).split("#Separator2#");
                    String sourcePath = array[1];
                    String destPath = array[2];
                    File file = new File(destPath);
                    if (!file.exists()) {
                        MediaUtils utils = new MediaUtils();
                        // These entries are copied and then given xorFileHeader instead of
                        // encryptFile; a failed copy adds nothing to savedPaths.
                        boolean copyOK = utils.copyFile(sourcePath, destPath);
                        if (copyOK) {
                            cipher.xorFileHeader(destPath);
                            activity.savedPaths.add(sourcePath);
                        }
                    }
                }
                // Handled like ImageView entries but with no decode and no cover.
                if (activity.pendingPaths.get(i).startsWith("AImageView")) {
                    String[] array = activity.pendingPaths.get(i).split("#Separator2#");
                    String sourcePath = array[1];
                    String destPath = array[2];
                    File file = new File(destPath);
                    if (!file.exists()) {
                        try {
                            if (cipher.encryptFile(sourcePath, destPath))
                                activity.savedPaths.add(sourcePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Entries are joined with fieldSeparator except after index s - 1, so when the
                // last row is hidden the string ends with a separator.
                if (i == (s - 1)) {
                    mediaNames = mediaNames + activity.pendingPaths.get(i);
                } else {
                    mediaNames = mediaNames + activity.pendingPaths.get(i) + activity.fieldSeparator;
                }
            }
        }
        //脏数据过滤
        if (mediaNames.endsWith("#Separator1#")) {
            // lastIndexOf finds the trailing #Separator1#, and the substring removes that one
            // copy.
            int end = mediaNames.lastIndexOf("#Separator1#");
            mediaNames = mediaNames.substring(0, end);
        }
        String diaryTitle = activity.titleField.getText().toString();
        long currentTime = new Date().getTime();
        // A timestamp whose decimal form is not 13 digits is multiplied by 1000; e.g. a 10-digit
        // value becomes 13 digits.
        if (String.valueOf(currentTime).length() != 13) {
            currentTime = currentTime * 1000;
        }
        // An empty title becomes the date as yyyy-MM-dd followed by the diarytitle string.
        if (diaryTitle.equals("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = dateFormat.format(currentTime);
            diaryTitle = dateString + activity.getString(R.string.diarytitle);
        }
        //加密
        String title_h = diaryTitle;
        String mediaNames_h = mediaNames;
        // If encrypting mediaNames throws, the title is not encrypted either, and both plain
        // values are inserted.
        try {
            mediaNames_h = cipher.encryptString(mediaNames_h, activity.key);
            title_h = cipher.encryptString(title_h, activity.key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File databasePath = new File(StoragePaths.databasePath);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        // Values go in as null, encrypted title, time as a string, encrypted media string, null
        // and spaceNo.
        String sql = "insert into diarys values(null,?,?,?,null,?)";
        db.execSQL(sql, new Object[]{title_h, String.valueOf(currentTime), mediaNames_h, activity.spaceNo});
        // pendingPaths and savedPaths are not among the lists cleared here.
        activity.videoPaths.clear();
        activity.mediaTags.clear();
        activity.mediaViews.clear();
        activity.mediaRows.clear();
        activity.progressDialog.dismissDialog();
        // loadDiaries runs on the still-open db, which is closed only after the broadcasts.
        List<LocalMedia> mediaList = activity.loadDiaries(db);
        activity.sendDiaryNumBroadcast(activity.diaryCount);
        // Any failed image decode switches the saved message to tipimpfailed.
        if (errors != 0) {
            activity.sendDiarySavedBroadcast(activity.getString(R.string.tipimpfailed));
        } else {
            activity.sendDiarySavedBroadcast(activity.getString(R.string.diary_saved));
        }
        db.close();
        Intent intent2Main = new Intent();
        // The reloaded list goes back to the caller as "list" with RESULT_OK.
        intent2Main.putExtra("list", (Serializable) mediaList);
        activity.setResult(Activity.RESULT_OK, intent2Main);
        if (isSignal == null) {
            if (activity.savedPaths.size() != 0) {
                // Looper.prepare throws on a thread that already has a looper, so this task must
                // run on a worker thread; Looper.loop then blocks this thread to run the dialog's
                // loop.
                Looper.prepare();
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.confirmtodelete)
                        .setPositiveButton(R.string.yes, new DiaryWriteConfirmDeleteListener(this))
                        .setNeutralButton(R.string.no, new DiaryWriteClearListener(this))
                        .show();
                Looper.loop();
            } else {
                // With nothing to delete, the activity finishes at once.
                activity.savedPaths.clear();
                activity.finish();
            }
        }
    }
}
