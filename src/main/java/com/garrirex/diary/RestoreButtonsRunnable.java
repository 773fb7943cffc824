/*
 * Re-enables the move-in control and spareTextL after a delete, returning early when the fragment
 * is no longer attached because getActivity() is then null.
 */
package com.garrirex.diary;

class RestoreButtonsRunnable implements Runnable{
    final DeleteFilesConfirmListener owner;
    RestoreButtonsRunnable(DeleteFilesConfirmListener owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        if (owner.task.holder.fragment.getActivity() == null) return;
        owner.task.holder.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.task.holder.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
    }
}
