/*
 * Writes a restore status line to statusText: the ready_to_restore string, then
 * progress/requestId, then the retrieved string, for example 2/5 in the middle.
 */
package com.garrirex.diary;

class ImageProgressTextTask implements Runnable {

    final AudioRestoreTask task;

    ImageProgressTextTask(AudioRestoreTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        String content = task.fragment.getString(R.string.ready_to_restore)
                + task.fragment.progress + "/" + task.requestId
                + task.fragment.getString(R.string.retrieved);
        task.fragment.statusText.setText(content);
    }
}
