package com.garrirex.diary;

class ShowCompleteRunnable implements Runnable {
    final AudioImportTask owner;

    ShowCompleteRunnable(AudioImportTask task) {
        owner = task;
    }

    @Override
    public void run() {
        // Shows the completed-file count from fragment.progress, read when this runs.
        String text = owner.fragment.getString(R.string.str_complete) + owner.fragment.progress + owner.fragment.getString(R.string.str_file);
        owner.fragment.statusText.setText(text);
    }
}
