/*
 * Loads an image file into a view with Glide once the file exists, skipping the memory cache and
 * disk cache so each load decodes the file's current contents. If the file is still missing, it
 * schedules an ImageLoadTask wrapping this task two seconds later, and it keeps polling that way
 * for as long as the file is absent.
 */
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
         com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
         com.bumptech.glide.Glide.with(this.activity).load(this.imagePath).apply(options).into(this.imageView);
      } else {
         // Retry once the file has appeared
         new Handler().postDelayed(new ImageLoadTask(this), 2000);
      }
   }
}
