/*
 * Runnable that sets statusText to the owner's startIndex, placed between the files_selected and
 * files_selected1 strings, with no total.
 */
package com.garrirex.diary;

class UpdateStatusTextTaskAlt implements Runnable {
    FileImportTask task;

    UpdateStatusTextTaskAlt(FileImportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String key = task.owner.getString(R.string.files_selected) + task.owner.startIndex + task.owner.getString(R.string.files_selected1);
        task.owner.statusText.setText(key);
    }
}
