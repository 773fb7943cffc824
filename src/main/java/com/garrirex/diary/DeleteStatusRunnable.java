/*
 * Sets the image fragment's statusText to the deleted string, the processedCount and the file
 * string. The count is read when the runnable runs, not when it is posted.
 */
package com.garrirex.diary;

class DeleteStatusRunnable implements Runnable {
    final ImageMoveTask owner;

    DeleteStatusRunnable(ImageMoveTask task) {
        owner = task;
    }

    @Override
    public void run() {
        String text = owner.image.getString(R.string.str_deleted) + owner.image.processedCount + owner.image.getString(R.string.str_file);
        owner.image.statusText.setText(text);
    }
}
