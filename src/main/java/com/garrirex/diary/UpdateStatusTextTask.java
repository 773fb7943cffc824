/*
 * Runnable that sets statusText to the selected text, the owner's startIndex, a slash, the task's
 * count and the files text, for example 3/10.
 */
package com.garrirex.diary;

class UpdateStatusTextTask implements Runnable {

    FileImportTask task;

    UpdateStatusTextTask(FileImportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String statusStr = task.owner.getString(R.string.selected) + task.owner.startIndex + "/" + task.count + task.owner.getString(R.string.files);
        task.owner.statusText.setText(statusStr);
    }
}
