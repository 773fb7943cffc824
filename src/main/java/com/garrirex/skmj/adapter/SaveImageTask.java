package com.garrirex.skmj.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.garrirex.diary.DesFileCipher;

import java.util.concurrent.ExecutionException;

class SaveImageTask implements Runnable {
    final GridImageFAdapter adapter;
    final String sourcePath;
    final String filePath;
    final String outputPath;

    SaveImageTask(GridImageFAdapter adapter, String sourcePath, String filePath, String outputPath) {
        this.adapter = adapter;
        this.sourcePath = sourcePath;
        this.filePath = filePath;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {

        DesFileCipher d = null;
        try {
            d = new DesFileCipher(com.garrirex.diary.StoragePaths.getUserId());
            d.decryptFile(sourcePath, filePath);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            Bitmap bitmap = Glide.with(adapter.context).asBitmap()
                    .load(filePath)// 加载路径
                    .submit(200, 200)// 指定大小
                    .get();// 拿到Bitmap
            GridImageFAdapter.saveBitmap(adapter.outputPath, bitmap);
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }

        try {
            d.encryptFile(adapter.outputPath, outputPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
