/*
 * Button handler for a dialog reached through ImportFinishTask: it re-enables the move-in,
 * move-out, spareTextL and space buttons on the fragment's activity and then empties the
 * fragment's paths list.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ClearSelectionDialogListener2 implements DialogInterface.OnClickListener {
    final ImportFinishTask owner;

    ClearSelectionDialogListener2(ImportFinishTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.owner.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.owner.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        owner.owner.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        owner.owner.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        // Clearing paths drops any selection gathered before the dialog, so the next run starts
        // from an empty list.
        owner.owner.fragment.paths.clear();
    }
}
