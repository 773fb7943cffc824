/*
 * Posted by DeleteFilesListener to run ten seconds later. It re-enables the moveIn and spareTextL
 * controls, but returns early if the fragment has lost its activity by then.
 */
package com.garrirex.diary;

class EnableButtonsRunnable2 implements Runnable {
    final DeleteFilesListener owner;

    EnableButtonsRunnable2(DeleteFilesListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        if (owner.owner.importTask.fragment.getActivity() == null) return;
        owner.owner.importTask.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.owner.importTask.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
    }
}
