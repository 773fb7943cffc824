package com.garrirex.diary;

class ProgressTextUpdaterOne implements Runnable {
    final MediaImportTask task;

    ProgressTextUpdaterOne(MediaImportTask importMediaTask) {
        task = importMediaTask;
    }

    @Override
    public void run() {
        task.txt.progressText.setText(task.txt.getString(R.string.importing_photos) + task.txt.fileCount + "/" + task.count + task.txt.getString(R.string.file_items));
    }
}
