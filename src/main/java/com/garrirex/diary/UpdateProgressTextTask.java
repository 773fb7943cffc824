package com.garrirex.diary;

/**
 * Shows restore progress as the selected count over the task's total, e.g. "2/5".
 */
class UpdateProgressTextTask implements Runnable {

    final FileRestoreTask task;

    UpdateProgressTextTask(FileRestoreTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String statusText = task.owner.getString(R.string.restore_progress) + task.owner.selectedCount + "/" + task.total + task.owner.getString(R.string.restore_files);
        task.owner.statusText.setText(statusText);
    }
}
