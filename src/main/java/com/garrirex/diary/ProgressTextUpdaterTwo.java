/*
 * Runnable that writes the should-import string, the task's pendingCount and the item string into
 * the status text.
 */
package com.garrirex.diary;

class ProgressTextUpdaterTwo implements Runnable {
    final MediaImportTask task;

    ProgressTextUpdaterTwo(MediaImportTask importMediaTask) {
        task = importMediaTask;
    }

    @Override
    public void run() {
        task.txt.statusText.setText(task.txt.getString(R.string.should_import) + task.txt.pendingCount + task.txt.getString(R.string.item));
    }
}
