/*
 * Shows video-loading progress as progress over selectedCount: with 4 and 12 the text reads note1,
 * "4/12", then note5.
 */
package com.garrirex.diary;

class ScanProgressUpdate implements Runnable{
    final ImportVideoTask task;

    ScanProgressUpdate(ImportVideoTask task) {
        this.task = task;
    }

    public void run() {
        String text = task.fragment.getString(R.string.loading_video_note1) + task.fragment.progress + "/" + task.selectedCount + task.fragment.getString(R.string.loading_video_note5);
        task.fragment.loadingText.setText(text);
    }
}
