/*
 * Dialog handler that re-enables moveInButton, moveOutButton, spareTextL and spaceButton in the
 * owner's activity, then empties selectedNames.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ReenableButtonsListener implements DialogInterface.OnClickListener {
    final ShowDeleteDialogTask task;

    ReenableButtonsListener(ShowDeleteDialogTask showDeleteDialogTask) {
        task = showDeleteDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each lookup goes through getActivity(), so the owner fragment must still be attached
        // when the button is pressed.
        task.owner.txt.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        task.owner.txt.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        task.owner.txt.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        task.owner.txt.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        task.owner.txt.selectedNames.clear();
    }
}
