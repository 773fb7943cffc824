package com.garrirex.diary;

import android.os.Handler;
import android.widget.ImageView;

import java.io.File;

class ImageLoadTask2 implements Runnable {
   final ShowDiaryActivity activity;
   final File imageFile;
   final String imagePath;
   final ImageView imageView;

   ImageLoadTask2(ShowDiaryActivity activity, File imageFile, String imagePath, ImageView imageView) {
      this.activity = activity;
      this.imageFile = imageFile;
      this.imagePath = imagePath;
      this.imageView = imageView;
   }

   @Override
   public void run() {
      if (this.imageFile.exists()) {
         com.bumptech.glide.e.h options = new com.bumptech.glide.e.h().c().a(true).a(com.bumptech.glide.load.b.s.b);
         com.bumptech.glide.c_2.a(this.activity).a(this.imagePath).a(options).a(this.imageView);
      } else {
         // Retry once the file has appeared
         new Handler().postDelayed(new ImageLoadTask(this), 2000);
      }
   }
}
