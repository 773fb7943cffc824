/*
 * Shows restore progress as pendingCount over task.slot: with pendingCount 3 and slot 10 the label
 * reads the note, "3/10", then the suffix.
 */
package com.garrirex.diary;

class ImportProgressUpdate implements Runnable {
    final FileMoveTask task;

    ImportProgressUpdate(FileMoveTask task) {
        this.task = task;
    }

    public void run() {
        String str = task.fragment.getString(R.string.progress_indicate_note) + task.fragment.pendingCount + "/" + task.slot + task.fragment.getString(R.string.progress_indicate_suffix);
        task.fragment.progressText.setText(str);
    }
}
