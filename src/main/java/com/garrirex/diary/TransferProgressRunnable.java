package com.garrirex.diary;

class TransferProgressRunnable implements Runnable{
    final SaveMediaTask owner;
    TransferProgressRunnable(SaveMediaTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        String hint=owner.fragment.getString(2131755137)+owner.fragment.pendingCount+"/"+owner.count+owner.fragment.getString(2131755134);
        owner.fragment.progressText.setText(hint);
    }
}
