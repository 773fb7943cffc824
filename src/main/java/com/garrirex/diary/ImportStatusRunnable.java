/*
 * Sets the import status text to two resource strings with the fragment's pending count between
 * them; it touches a view, so it has to run on the UI thread.
 */
package com.garrirex.diary;

class ImportStatusRunnable implements Runnable{
    final MoveFilesTask2 owner;
    ImportStatusRunnable(MoveFilesTask2 owner){
         this.owner=owner;
    }
    @Override
    public void run() {
        String text=owner.fragment.getString(R.string.readying_to_restore)+owner.fragment.pendingCount+owner.fragment.getString(R.string.doc_media_progress_text);
        owner.fragment.statusText.setText(text);
    }
}
