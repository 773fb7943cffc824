/*
 * Runnable that sets the import status text to the importing-photos string, then
 * pendingCount/count, then the file-items string.
 */
package com.garrirex.diary;

class ProgressTextUpdaterOne implements Runnable {
    final MediaImportTask task;

    ProgressTextUpdaterOne(MediaImportTask importMediaTask) {
        task = importMediaTask;
    }

    @Override
    public void run() {
        task.txt.statusText.setText(task.txt.getString(R.string.importing_photos) + task.txt.pendingCount + "/" + task.count + task.txt.getString(R.string.file_items));
    }
}
