/*
 * Shows the video-loading text with the fragment's progress value, read when this runs rather than
 * when it was posted.
 */
package com.garrirex.diary;

class ScanCountUpdate implements Runnable{
    final ImportVideoTask task;

    ScanCountUpdate(ImportVideoTask task) {
        this.task = task;
    }

    public void run() {
        String text = task.fragment.getString(R.string.loading_video_note3) + task.fragment.progress + task.fragment.getString(R.string.doc_media_progress_text);
        task.fragment.loadingText.setText(text);
    }
}
