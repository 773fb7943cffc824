/*
 * Sets statusText to the copying text, then the fragment's progress over mediaCount, then the
 * items text, for example 2/5. Values are read when the runnable runs.
 */
package com.garrirex.diary;

class ProgressTextUpdater2 implements Runnable {
    final AudioImportTask owner;

    ProgressTextUpdater2(AudioImportTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        String text = owner.fragment.getString(R.string.str_copying_file) + owner.fragment.progress + "/" + owner.mediaCount + owner.fragment.getString(R.string.str_items);
        owner.fragment.statusText.setText(text);
    }
}
