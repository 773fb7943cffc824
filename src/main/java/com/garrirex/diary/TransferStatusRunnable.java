/*
 * Puts the fragment's pending count between two resource strings in the progress text; it touches
 * a view, so it has to run on the UI thread.
 */
package com.garrirex.diary;

class TransferStatusRunnable implements Runnable{
    final SaveMediaTask owner;
    TransferStatusRunnable(SaveMediaTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        String text= owner.fragment.getString(R.string.str_complete)+ owner.fragment.pendingCount+ owner.fragment.getString(R.string.doc_media_progress_text);
        owner.fragment.progressText.setText(text);
    }
}
