/*
 * Builds a 200x200 preview for an image in four steps. It decrypts sourcePath into filePath, has
 * Glide load filePath as a bitmap, saves it to the adapter's outputPath, and encrypts outputPath
 * into targetPath. Each step catches and prints its own exceptions, so later steps still run after
 * an earlier one fails.
 */
package com.garrirex.skmj.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.garrirex.diary.DesFileCipher;

import java.util.concurrent.ExecutionException;

class SaveImageTask implements Runnable {
    final GridImageFAdapter adapter;
    final String sourcePath;
    final String filePath;
    final String targetPath;

    SaveImageTask(GridImageFAdapter adapter, String sourcePath, String filePath, String targetPath) {
        this.adapter = adapter;
        this.sourcePath = sourcePath;
        this.filePath = filePath;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {

        DesFileCipher cipher = null;
        try {
            cipher = new DesFileCipher(com.garrirex.diary.StoragePaths.getUserId());
            cipher.decryptFile(sourcePath, filePath);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // submit(200, 200).get() blocks until Glide has decoded the bitmap, so this task
            // belongs on a background thread.
            Bitmap bitmap = Glide.with(adapter.context).asBitmap()
                    .load(filePath)// 加载路径
                    .submit(200, 200)// 指定大小
                    .get();// 拿到Bitmap
            // outputPath is read from the adapter at this moment, not stored in the task.
            GridImageFAdapter.saveBitmap(adapter.outputPath, bitmap);
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }

        try {
            cipher.encryptFile(adapter.outputPath, targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
