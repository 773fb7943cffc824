/*
 * Shows import progress in the status text as two resource strings around "pendingCount/index"; a
 * pending count of 3 and an index of 10 put "3/10" in the middle.
 */
package com.garrirex.diary;

class ImportProgressRunnable implements Runnable{

    final MoveFilesTask2 owner;
    ImportProgressRunnable(MoveFilesTask2 owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        String hint=owner.fragment.getString(R.string.ready_to_restore)+owner.fragment.pendingCount+"/"+owner.index+owner.fragment.getString(R.string.retrieved);
        owner.fragment.statusText.setText(hint);
    }
}
