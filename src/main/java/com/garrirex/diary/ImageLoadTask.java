/*
 * Loads task.imagePath into task.imageView with Glide, fit-centred, with both memory and disk
 * caching disabled so the file is read again on every run.
 */
package com.garrirex.diary;

class ImageLoadTask implements Runnable {
    final ImageLoadTask2 task;

    ImageLoadTask(ImageLoadTask2 task) {
        this.task = task;
    }

    public void run() {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        com.bumptech.glide.Glide.with(task.activity).load(task.imagePath).apply(options).into(task.imageView);
    }
}
