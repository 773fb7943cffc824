package com.garrirex.diary;

class ImportStatusRunnable implements Runnable{
    final MoveFilesTask2 owner;
    ImportStatusRunnable(MoveFilesTask2 owner){
         this.owner=owner;
    }
    @Override
    public void run() {
        String text=owner.fragment.getString(2131755113)+owner.fragment.pendingCount+owner.fragment.getString(2131755133);
        owner.fragment.statusText.setText(text);
    }
}
