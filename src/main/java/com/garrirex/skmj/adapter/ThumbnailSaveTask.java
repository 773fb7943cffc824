/*
 * Builds an encrypted 200×200 thumbnail in four steps. It decrypts sourcePath into path, decodes
 * that file with Glide as a Bitmap, and saves it to the adapter's outputPath through
 * GridImageAdapter.saveBitmap. Finally it encrypts outputPath into targetPath. Each step's
 * exceptions are printed, and the next step still runs.
 */
package com.garrirex.skmj.adapter;

import android.graphics.Bitmap;

import com.garrirex.diary.DesFileCipher;
import com.garrirex.diary.StoragePaths;

import java.util.concurrent.ExecutionException;

/**
 * 缩略图保存任务
 * 在run()里调用了saveBitmap()方法
 */
class ThumbnailSaveTask implements Runnable {
    final GridImageAdapter adapter;
    final String sourcePath;
    final String path;
    final String targetPath;

    ThumbnailSaveTask(GridImageAdapter adapter, String sourcePath, String path, String targetPath) {
        this.adapter = adapter;
        this.sourcePath = sourcePath;
        this.path = path;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        DesFileCipher cipher = null;
        try {
            cipher = new DesFileCipher(StoragePaths.getUserId());
            cipher.decryptFile(sourcePath, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(adapter.context)
                    .asBitmap();
            requestBuilder.load(path);
            // submit().get() blocks until Glide finishes decoding, so run() must execute off the
            // main thread.
            Bitmap bitmap = requestBuilder.submit(200, 200).get();
            GridImageAdapter.saveBitmap(adapter.outputPath, bitmap);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // Runs after saveBitmap returns, so outputPath already holds the plain thumbnail when
            // it is encrypted into targetPath.
            cipher.encryptFile(adapter.outputPath, targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
