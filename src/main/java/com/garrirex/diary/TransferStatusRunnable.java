package com.garrirex.diary;

class TransferStatusRunnable implements Runnable{
    final SaveMediaTask owner;
    TransferStatusRunnable(SaveMediaTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        String text= owner.fragment.getString(2131755136)+ owner.fragment.pendingCount+ owner.fragment.getString(2131755133);
        owner.fragment.progressText.setText(text);
    }
}
