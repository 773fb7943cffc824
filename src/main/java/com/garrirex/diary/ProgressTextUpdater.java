/*
 * Runnable that shows import progress as done/total, such as 3/10, with progress from the fragment
 * and the total from the task's firstCount, between two string resources; it touches a view, so it
 * has to run on the UI thread.
 */
package com.garrirex.diary;

class ProgressTextUpdater implements Runnable
{
    final VideoImportTask outer;

    ProgressTextUpdater(VideoImportTask videoImportTask)
    {
        this.outer = videoImportTask;
    }

    public void run()
    {
        String str = this.outer.fragment.getString(R.string.ui_details_progress) + this.outer.fragment.progress + "/" + this.outer.firstCount + this.outer.fragment.getString(R.string.ui_import_complete);
        this.outer.fragment.loadingText.setText(str);
    }
}
