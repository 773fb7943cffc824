/*
 * Handles a dialog button. It re-enables the moveIn, moveOut, spareTextL and space controls on the
 * owning fragment's activity, reached through owner.importTask.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {
    final VideoImportDoneTask owner;

    ClearSelectionListener(VideoImportDoneTask doneTask) {
        owner = doneTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        owner.importTask.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.importTask.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        owner.importTask.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        owner.importTask.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        // The fragment's paths list is emptied, so the next selection starts from nothing.
        owner.importTask.fragment.paths.clear();
    }
}
