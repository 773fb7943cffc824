package com.garrirex.diary;

class ImportProgressRunnable implements Runnable{

    final MoveFilesTask2 owner;
    ImportProgressRunnable(MoveFilesTask2 owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        String hint=owner.fragment.getString(2131755116)+owner.fragment.pendingCount+"/"+owner.index+owner.fragment.getString(2131755109);
        owner.fragment.statusText.setText(hint);
    }
}
