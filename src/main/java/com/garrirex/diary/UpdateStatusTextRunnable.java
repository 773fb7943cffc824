/*
 * Shows the processed count in the status text and, when files are pending, the pending count as
 * well.
 */
package com.garrirex.diary;

class UpdateStatusTextRunnable implements Runnable {
    private final MediaImportTask2 owner;

    UpdateStatusTextRunnable(MediaImportTask2 owner) {
        this.owner = owner;
    }

    public void run() {
        // With pendingCount 0 the message ends with the no-files label; otherwise, e.g. counts 5
        // and 2 give current label, 5, selected label, 2 and the photo suffix.
        if (owner.fragment.pendingCount == 0) {
            String statusText = owner.fragment.getString(R.string.current_count)
                    + owner.fragment.processedCount + owner.fragment.getString(R.string.no_files);
            owner.fragment.statusText.setText(statusText);
        } else {
            String statusText = owner.fragment.getString(R.string.current_count)
                    + owner.fragment.processedCount + owner.fragment.getString(R.string.selected_count)
                    + owner.fragment.pendingCount + owner.fragment.getString(R.string.photo_count_suffix);
            owner.fragment.statusText.setText(statusText);
        }
    }
}
