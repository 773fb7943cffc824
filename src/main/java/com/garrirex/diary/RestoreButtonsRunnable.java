package com.garrirex.diary;

class RestoreButtonsRunnable implements Runnable{
    final DeleteFilesConfirmListener owner;
    RestoreButtonsRunnable(DeleteFilesConfirmListener owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        owner.task.holder.fragment.getActivity().findViewById(R.id.deleteMedias).setEnabled(true);
        owner.task.holder.fragment.getActivity().findViewById(R.id.selectall).setEnabled(true);
    }
}
