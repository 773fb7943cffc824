/*
 * Handles a dialog button. It re-enables the moveIn, moveOut, spareTextL and space controls on the
 * owning fragment's activity, reached through owner.task.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ClearListSelectionListener implements DialogInterface.OnClickListener {
    final AudioImportDoneTask owner;

    ClearListSelectionListener(AudioImportDoneTask doneTask) {
        owner = doneTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        owner.task.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.task.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        owner.task.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        owner.task.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        // The fragment's pathList is emptied, so the next selection starts from nothing.
        owner.task.fragment.pathList.clear();
    }
}
