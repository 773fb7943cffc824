/*
 * Shows the restore-ready text with the fragment's pendingCount, read when this runs rather than
 * when it was posted.
 */
package com.garrirex.diary;

class ImportCountUpdate implements Runnable {
    final FileMoveTask task;

    ImportCountUpdate(FileMoveTask task) {
        this.task = task;
    }

    public void run() {
        String str = task.fragment.getString(R.string.readying_to_restore) + task.fragment.pendingCount + task.fragment.getString(R.string.doc_media_progress_text);
        task.fragment.progressText.setText(str);
    }
}
