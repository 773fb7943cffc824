/*
 * Writes the closing restore line to loadingText: readying_to_restore, then fragment.progress with
 * no total, then the retriedved string, for example just 8 between them.
 */
package com.garrirex.diary;

class VideoRestoreSummaryText implements Runnable {

    final VideoRestoreTask task;

    VideoRestoreSummaryText(VideoRestoreTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String content = task.fragment.getString(R.string.readying_to_restore)
                + task.fragment.progress + task.fragment.getString(R.string.retriedved);
        task.fragment.loadingText.setText(content);
    }
}
