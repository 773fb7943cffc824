/*
 * Writes the running restore line to loadingText: ready_to_restore, then progress/total, then
 * retrieved, for example 3/8 between the two strings.
 */
package com.garrirex.diary;

class VideoProgressTextTask implements Runnable {
    final VideoRestoreTask task;

    VideoProgressTextTask(VideoRestoreTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String content = task.fragment.getString(R.string.ready_to_restore)
                + task.fragment.progress + "/" + task.total
                + task.fragment.getString(R.string.retrieved);
        task.fragment.loadingText.setText(content);
    }
}
