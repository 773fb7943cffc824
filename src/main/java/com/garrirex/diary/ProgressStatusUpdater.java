/*
 * Runnable that sets the fragment's loading text to the import label, the fragment's progress
 * value and the start-import text; it touches a view, so it has to run on the UI thread.
 */
package com.garrirex.diary;

class ProgressStatusUpdater implements Runnable
{
    final VideoImportTask outer;

    ProgressStatusUpdater(VideoImportTask videoImportTask)
    {
        this.outer = videoImportTask;
    }

    public void run()
    {
        String str = this.outer.fragment.getString(R.string.ui_details_import) + this.outer.fragment.progress + this.outer.fragment.getString(R.string.ui_start_import);
        this.outer.fragment.loadingText.setText(str);
    }
}
