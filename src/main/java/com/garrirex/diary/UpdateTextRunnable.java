/*
 * Shows the delete progress in the owner's statusText as str_deleted, then selectedCount, then
 * str_file; with 4 selected the number 4 stands between the two strings.
 */
package com.garrirex.diary;

class UpdateTextRunnable implements Runnable {
    final FileRestoreTask task;

    UpdateTextRunnable(FileRestoreTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String text = task.owner.getString(R.string.str_deleted) + task.owner.selectedCount + task.owner.getString(R.string.str_file);
        task.owner.statusText.setText(text);
    }
}
