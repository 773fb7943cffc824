package com.garrirex.diary;

class ImageLoadTask implements Runnable {
    final ImageLoadTask2 task;

    ImageLoadTask(ImageLoadTask2 task) {
        this.task = task;
    }

    public void run() {
        com.bumptech.glide.e.h options = new com.bumptech.glide.e.h().c().a(true).a(com.bumptech.glide.load.b.s.b);
        com.bumptech.glide.c_2.a(task.activity).a(task.imagePath).a(options).a(task.imageView);
    }
}
