/*
 * Updates the progress text during a SaveMediaTask copy as resource strings around
 * "pendingCount/count"; for example, 2 and 5 give "2/5".
 */
package com.garrirex.diary;

class TransferProgressRunnable implements Runnable{
    final SaveMediaTask owner;
    TransferProgressRunnable(SaveMediaTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        String hint=owner.fragment.getString(R.string.str_copying_file)+owner.fragment.pendingCount+"/"+owner.count+owner.fragment.getString(R.string.str_items);
        owner.fragment.progressText.setText(hint);
    }
}
