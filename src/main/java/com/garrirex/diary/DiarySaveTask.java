/*
 * Saves the diary being edited. Item tags become record strings, and each visible image, video or
 * audio item gets a protected copy and possibly a thumbnail. For each hidden item, the original
 * media file is restored and the protected copy and caches are deleted. Visible records are
 * joined, the text and the title are DES-encrypted with the activity's password, and both are
 * written to the diarys row for diaryId. Recent diaries are then reloaded into the activity
 * result, the outcome is broadcast, and without a mode the user is asked about deleting the source
 * files.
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

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

class DiarySaveTask implements Runnable
{
    /**
     * Shared edit state read and changed here: itemTags, pendingPaths, textValues with its
     * sequence cursor, itemLayouts and tempFiles.
     */
    final DiaryEditActivity activity;
    final String mode;

    DiarySaveTask(DiaryEditActivity diaryEditActivity, String mode)
    {
        this.activity = diaryEditActivity;
        this.mode =mode;
    }

    /**
     * Must run off the main thread: Glide's submit().get() blocks, and Looper.prepare below throws
     * on a thread that already has a looper.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void run()
    {
        // pendingPaths and itemLayouts are read with the same index as itemTags, so all three need
        // one entry per item in the same order, and pendingPaths must start empty.
        int itemsNumber = this.activity.itemTags.size();
        int saveErrors = 0;
        int backupNo = 0;
        DesFileCipher desFileCipher = null;
        try
        {
            // One cipher built from the activity password serves every file and both strings.
            desFileCipher = new DesFileCipher(this.activity.password);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Builds one record per item: EditText items get fieldSeparator plus the next text value,
        // taken in order through sequence, while other items keep their tag, which already carries
        // the paths. With tags EditText, ImageView, EditText and sequence 0, the records use
        // textValues[0] and textValues[1], and sequence ends at 2.
        for (int i = 0; i < itemsNumber; i++)
            if (this.activity.itemTags.get(i).equals("EditText"))
            {
                this.activity.pendingPaths.add(this.activity.itemTags.get(i) + this.activity.fieldSeparator + this.activity.textValues[this.activity.sequence]);
                this.activity.sequence = (1 + this.activity.sequence);
            }
            else
            {
                this.activity.pendingPaths.add(this.activity.itemTags.get(i));
            }
        String diaryData = "";

        // Second pass: visible items are protected on disk and added to diaryData, while GONE
        // items are dropped from the diary and their files restored.
        for(int j = 0; j < itemsNumber; j++) {
            //现在的条目不删除
            if (this.activity.itemLayouts.get(j).getVisibility() != android.view.View.GONE) {
                String[] parts;
                File file;
                //如果是图片
                if (this.activity.pendingPaths.get(j).startsWith("ImageView")) {
                    // Splitting on #Separator2# gives the tag at index 0, the original path at 1
                    // and the encrypted path at 2.
                    parts = this.activity.pendingPaths.get(j).split("#Separator2#");
                    file = new File(parts[2]);
                    //加密后的文件不存在
                    if (!file.exists()) {
                        try {
                            //读原文件生成缩略图
                            com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(this.activity).asBitmap();
                            request.load(parts[1]);
                            Bitmap bitmap = request.submit(200, 200).get();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            saveErrors++;
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            saveErrors++;
                            continue;
                        }
                    }
                    // Only the first image item, when backupNo is 0, gets a thumbnail; the counter
                    // rises for every image after this check.
                    if (backupNo == 0) {
                        //取文件名+.di
                        String cacheFileName = parts[2].substring(parts[2].lastIndexOf("/") + 1) + ".di";
                        // For an encrypted path ending in /abc, both cache paths end in abc.di;
                        // the 0xu1 file receives the 200x200 thumbnail and the 0xu2 file a
                        // decrypted copy.
                        String cacheFile1 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + cacheFileName;
                        String cacheFile2 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + cacheFileName;
                        //缩略图不存在
                        if (!new File(cacheFile1).exists()) {
                            File cacheFile2File = new File(cacheFile2);
                            //解密缓存不存在
                            if (!cacheFile2File.exists()) {
                                //本地存在加密版
                                if (new File(parts[2]).exists()) {
                                    try {
                                        //解密到缓存中
                                        desFileCipher.decryptFile(parts[2], cacheFile2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //不存在加密版，但存在原文件
                                } else if (new File(parts[1]).exists()) {
                                    {
                                        try {
                                            com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(this.activity).asBitmap();
                                            request.load(parts[1]);
                                            // With no encrypted copy, the thumbnail is made
                                            // straight from the original; Glide failures here are
                                            // only printed.
                                            Bitmap bitmap = request.submit(200, 200).get();
                                            MediaUtils mediaUtils = new MediaUtils();
                                            mediaUtils.saveBitmap(cacheFile1, bitmap);
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // Runs whether the 0xu2 copy was just made or already existed,
                            // rebuilding the 0xu1 thumbnail from it.
                            if (cacheFile2File.exists()) {
                                try {

                                    com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(this.activity).asBitmap();
                                    request.load(cacheFile2);
                                    Bitmap bitmap = request.submit(200, 200).get();

                                    MediaUtils mediaUtils = new MediaUtils();
                                    mediaUtils.saveBitmap(cacheFile1, bitmap);

                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    backupNo = backupNo + 1;
                    // The original is encrypted only when no encrypted copy exists; on success its
                    // path goes into tempFiles for the delete prompt at the end.
                    if (!new File(parts[2]).exists()) {
                        try {
                            if (desFileCipher.encryptFile(parts[1], parts[2]))//加密原文件
                                this.activity.tempFiles.add(parts[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Video items are not DES-encrypted: the original is copied and the copy's first
                // 600 bytes are XOR-scrambled, which the hidden-item branch undoes by scrambling
                // again.
                if (this.activity.pendingPaths.get(j).startsWith("VImageView")) {
                    parts = this.activity.pendingPaths.get(j).split("#Separator2#");
                    if (!new File(parts[2]).exists())
                        if (new MediaUtils().copyFile(parts[1], parts[2]))
                        {
                            desFileCipher.xorFileHeader(parts[2]);
                            this.activity.tempFiles.add(parts[1]);
                        }
                }
                // Audio items are DES-encrypted like images but get no thumbnail.
                if (this.activity.pendingPaths.get(j).startsWith("AImageView")) {
                    parts = this.activity.pendingPaths.get(j).split("#Separator2#");
                    file = new File(parts[2]);
                    //加密后文件不存在
                    if (!file.exists()) {
                        try {
                            if (desFileCipher.encryptFile(parts[1], parts[2]))
                                this.activity.tempFiles.add(parts[1]);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // blockSeparator goes after every record except the last item's; if the last item
                // is hidden or skipped, a trailing separator can remain for the check after the
                // loop.
                if (j == itemsNumber - 1) {
                    diaryData = diaryData + this.activity.pendingPaths.get(j);
                } else {
                    diaryData = diaryData + this.activity.pendingPaths.get(j) + this.activity.blockSeparator;
                }
            }
            //现在的条目被隐藏，要解密
            else if (this.activity.itemLayouts.get(j).getVisibility() == android.view.View.GONE) {
                // Restoring an image: if the original path is free, it is decrypted back there;
                // otherwise it goes to a sibling name with a generated suffix so the existing file
                // is not overwritten.
                if (this.activity.pendingPaths.get(j).startsWith("ImageView")) {
                    String[] pathShares = this.activity.pendingPaths.get(j).split("#Separator2#");
                    //源文件不存在
                    if(!new File(pathShares[1]).exists()) {
                        String sourceFolder = pathShares[1].substring(0, pathShares[1].lastIndexOf("/"));
                        File folder = new File(sourceFolder);
                        if (!folder.exists()) {
                            // Recreates the original's folder so the decrypted output can be
                            // created there.
                            folder.mkdirs();
                        }

                        String cacheFileName = pathShares[2].substring(pathShares[2].lastIndexOf("/") + 1) + ".di";
                        String cacheFile0 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + cacheFileName;
                        String cacheFile3 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator + cacheFileName;
                        String cacheFile1 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + cacheFileName;

                        if (!new File(pathShares[1]).exists()) {
                            File source1Di = new File(pathShares[2]);
                            if (source1Di.exists()) {
                                try {
                                    // The encrypted copy is deleted only if decryption reports
                                    // success, but the media scan runs either way.
                                    if (desFileCipher.decryptFile(pathShares[2], pathShares[1]))
                                        source1Di.delete();
                                    DiaryEditActivity.scanMediaFile(this.activity, pathShares[1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The 0xu1, 0xu2 and 0xu3 caches for this image are removed whichever way
                        // the restore went.
                        File cacheFile1di = new File(cacheFile0);
                        if (cacheFile1di.exists()) {
                            cacheFile1di.delete();
                        }
                        cacheFile1di = new File(cacheFile1);
                        if (cacheFile1di.exists()) {
                            cacheFile1di.delete();
                        }
                        cacheFile1di = new File(cacheFile3);
                        if (cacheFile1di.exists()) {
                            cacheFile1di.delete();
                        }
                    }
                    //源文件已存在
                    else {
                        String sourcePathStart = pathShares[1].substring(0, pathShares[1].lastIndexOf("/"));
                        String sourcePathName = pathShares[1].substring(pathShares[1].lastIndexOf("/"));
                        // For original /p/a.jpg and suffix S this builds /p/aS.jpg; the name needs
                        // a dot, since lastIndexOf returning -1 would make substring throw.
                        String sourcePathFiller = sourcePathName.substring(0,sourcePathName.lastIndexOf("."))+(new MediaUtils().generateSuffix());
                        String sourcPathEnd = sourcePathName.substring(sourcePathName.lastIndexOf("."));
                        String source0Di = sourcePathStart + sourcePathFiller + sourcPathEnd;

                        String cacheFileName = pathShares[2].substring(pathShares[2].lastIndexOf("/") + 1) + ".di";
                        String cacheFile0 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + File.separator + cacheFileName;
                        String cacheFile3 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + File.separator + cacheFileName;
                        String cacheFile1 = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + File.separator + cacheFileName;

                        File source1Di = new File(pathShares[2]);
                        if (source1Di.exists()) {
                            try {
                                if (desFileCipher.decryptFile(pathShares[2], source0Di))
                                    source1Di.delete();
                                DiaryEditActivity.scanMediaFile(this.activity, source0Di);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        File cacheFile1di = new File(cacheFile0);
                        if (cacheFile1di.exists()) {
                            cacheFile1di.delete();
                        }
                        cacheFile1di = new File(cacheFile1);
                        if (cacheFile1di.exists()) {
                            cacheFile1di.delete();
                        }
                        cacheFile1di = new File(cacheFile3);
                        if (cacheFile1di.exists()) {
                            cacheFile1di.delete();
                        }
                    }
                }
                // Restoring a video: xorFileHeader unscrambles the stored copy in place, which is
                // then copied to the original path or a suffixed sibling; the stored copy is
                // deleted only if the copy succeeds.
                if (this.activity.pendingPaths.get(j).startsWith("VImageView")) {
                    String[] pathShares = this.activity.pendingPaths.get(j).split("#Separator2#");
                    String sourcePath = pathShares[1];
                    String source1Di = pathShares[2];
                    String sourceFolder = sourcePath.substring(0, sourcePath.lastIndexOf("/"));
                    File folder = new File(sourceFolder);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    MediaUtils mediaUtils = null;
                    // Video caches use the .dv extension and only the 0xu1 and 0xu3 folders.
                    String cacheFileName = source1Di.substring(source1Di.lastIndexOf("/")+1)+".dv";
                    String cacheFile0 = StoragePaths.storageRoot+"/.skmj_files/files0/0xu1"+ File.separator+cacheFileName;
                    String cacheFile3 = StoragePaths.storageRoot+"/.skmj_files/files0/0xu3"+ File.separator+cacheFileName;

                    if(!new File(sourcePath).exists()) {
                        File originDi0 = new File(source1Di);
                        if (originDi0.exists()) {
                            desFileCipher.xorFileHeader(source1Di);
                            mediaUtils = new MediaUtils();
                            if (mediaUtils.copyFile(source1Di, sourcePath))
                                originDi0.delete();
                            DiaryEditActivity.scanMediaFile(this.activity, sourcePath);

                        }
                    }
                    else {
                        String sourcePathStart = sourcePath.substring(0, sourcePath.lastIndexOf("/"));
                        String sourcePathEnd = sourcePath.substring(sourcePath.lastIndexOf("/"));
                        String sourcePathFiller = sourcePathEnd.substring(0,sourcePathEnd.lastIndexOf("."))+(
                                new MediaUtils().generateSuffix());
                        String sourceFile = sourcePathStart + sourcePathFiller + sourcePathEnd.substring(sourcePathEnd.lastIndexOf("."));
                        File originDi0 = new File(source1Di);
                        if (originDi0.exists()) {
                            desFileCipher.xorFileHeader(source1Di);
                            mediaUtils = new MediaUtils();
                            if (mediaUtils.copyFile(source1Di, sourceFile))
                                originDi0.delete();
                            DiaryEditActivity.scanMediaFile(this.activity, sourceFile);
                        }
                    }

                    File cacheFile1di = new File(cacheFile0);
                    if (cacheFile1di.exists()) {
                        cacheFile1di.delete();
                    }
                    cacheFile1di = new File(cacheFile3);
                    if (cacheFile1di.exists()) {
                        cacheFile1di.delete();
                    }
                }
                // Restoring audio: it is decrypted to the original path or a suffixed sibling as
                // for images, and only its .da copy in 0xu2 is cleaned up.
                if (this.activity.pendingPaths.get(j).startsWith("AImageView")) {
                    String[] pathShares = this.activity.pendingPaths.get(j).split("#Separator2#");
                    String sourcePath = pathShares[1];
                    String encryptedPath = pathShares[2];
                    String sourceFolder = sourcePath.substring(0, sourcePath.lastIndexOf("/"));
                    File folder = new File(sourceFolder);
                    if (!folder.exists())
                        folder.mkdirs();
                    String cacheFileName = encryptedPath.substring(encryptedPath.lastIndexOf("/")+1)+".da";
                    String cacheFile1 = StoragePaths.storageRoot+"/.skmj_files/files0/0xu2"+ File.separator+cacheFileName;
                    if(!new File(pathShares[1]).exists()) {
                        File originDa0 = new File(pathShares[2]);
                        if (originDa0.exists()) {
                            try {
                                if (desFileCipher.decryptFile(pathShares[2], pathShares[1]))
                                    originDa0.delete();
                                DiaryEditActivity.scanMediaFile(this.activity, pathShares[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        String sourcePathStart = pathShares[1].substring(0, pathShares[1].lastIndexOf("/"));
                        String sourcePathName = pathShares[1].substring(pathShares[1].lastIndexOf("/"));
                        String sourcePathFiller = sourcePathName.substring(0,sourcePathName.lastIndexOf("."))+(new MediaUtils().generateSuffix());
                        String sourcPathEnd = sourcePathName.substring(sourcePathName.lastIndexOf("."));
                        String sourcFile = sourcePathStart + sourcePathFiller + sourcPathEnd;
                        File originDa0 = new File(pathShares[2]);
                        if (originDa0.exists()) {
                            try {
                                if (desFileCipher.decryptFile(pathShares[2], sourcFile))
                                    originDa0.delete();
                                DiaryEditActivity.scanMediaFile(this.activity, sourcFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    File cacheFile1When = new File(cacheFile1);//删除录音的缓存副本
                    if(cacheFile1When.exists())
                        cacheFile1When.delete();
                }
            }
        }
        // Cuts the trailing separator left when the last item was not appended.
        if (diaryData.endsWith("#Separator1#")) {
            diaryData = diaryData.substring(0, diaryData.lastIndexOf("#Separator1#"));
        }
        //保存日记
        String title = this.activity.titleView.getText().toString();
        Date nowDate = new Date();
        long timestamp = nowDate.getTime();
        // getTime gives milliseconds, which have 13 digits for dates from 2001 to 2286, so the
        // scaling only applies outside that range.
        if(String.valueOf(timestamp).length()!=13)
            timestamp*=1000;
        if(title.equals(""))
            title = new SimpleDateFormat("yyyy-MM-dd").format(timestamp) + " 日记";
        try {
            // The stored text and title become Base64 strings of DES output keyed from the
            // password.
            diaryData = desFileCipher.encryptString(diaryData, this.activity.password);
            title = desFileCipher.encryptString(title, this.activity.password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File databaseFile = new File(StoragePaths.databasePath);
        // Opens the database file directly, creating it if missing; the same handle serves
        // loadRecentDiaries below before it is closed.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

        database.execSQL("update diarys set title = ?,view1 = ? where _id = ?",
                new Object[]{title, diaryData, this.activity.diaryId});

        // Clears the per-edit lists now that the row is written; tempFiles is kept for the delete
        // prompt.
        this.activity.videoPaths.clear();
        this.activity.itemTags.clear();
        this.activity.itemViews.clear();
        this.activity.itemLayouts.clear();
        this.activity.loadingDialog.dismissDialog();
        List<LocalMedia> recentDiaries = this.activity.loadRecentDiaries(database);
        // A different message is broadcast when some images failed to load and were left out of
        // the saved diary.
        if (saveErrors != 0){
            this.activity.sendDiarySavedBroadcast(this.activity.getString(R.string.ui_info_12));
        }else{
            this.activity.sendDiarySavedBroadcast(this.activity.getString(R.string.ui_diary_saved));
        }

        database.close();
        Intent intent = new Intent();
        intent.putExtra("list", (Serializable) recentDiaries);
        this.activity.setResult(Activity.RESULT_OK, intent);

        // With a non-null mode the task ends here and leaves the activity open.
        if(this.mode==null)
        {
            // Files were encrypted or copied in this run, so the user is asked about the originals
            // listed in tempFiles; Looper.loop then blocks this thread while the dialog's
            // listeners handle the answer.
            if (this.activity.tempFiles.size() != 0)
            {
                // 当前线程定义为Looper线程，如果在主线程，这步就不需要
                Looper.prepare();
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(R.string.ui_info_14);
                builder.setPositiveButton(R.string.ui_ok, new DeleteDiaryFilesListener(this));
                builder.setNeutralButton(R.string.ui_cancel, new ExitConfirmListener(this));
                builder.show();

                Looper.loop();//消息循环

            }
            else
            {
                this.activity.tempFiles.clear();
                this.activity.finish();
            }
        }
    }
}
