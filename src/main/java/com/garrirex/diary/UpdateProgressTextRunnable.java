/*
 * Sets the status text to the in-progress label, then processed/total, then the unit label; with 3
 * of 10 the middle reads "3/10".
 */
package com.garrirex.diary;

class UpdateProgressTextRunnable implements Runnable {
    private final MediaImportTask2 owner;

    UpdateProgressTextRunnable(MediaImportTask2 owner) {
        this.owner = owner;
    }

    public void run() {
        String progressText = owner.fragment.getString(R.string.transfer_in_progress)
                + owner.fragment.processedCount + "/" + owner.count + owner.fragment.getString(R.string.item_unit);
        owner.fragment.statusText.setText(progressText);
    }
}
