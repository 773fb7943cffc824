/*
 * Sets statusText to the copying text, then processedCount/count, then the items text, for example
 * 3/10 after three of ten images. The count is read when the runnable runs.
 */
package com.garrirex.diary;

class ProgressStatusRunnable implements Runnable {
    final ImageMoveTask owner;

    ProgressStatusRunnable(ImageMoveTask task) {
        owner = task;
    }

    @Override
    public void run() {
        String text = owner.image.getString(R.string.str_copying_image) + owner.image.processedCount + "/" + owner.count + owner.image.getString(R.string.str_image_items);
        owner.image.statusText.setText(text);
    }
}
