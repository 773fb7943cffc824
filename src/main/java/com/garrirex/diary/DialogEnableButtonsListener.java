/*
 * Re-enables four buttons on the fragment's host activity and clears the fragment's selected
 * paths, which returns the screen to an idle state with nothing selected.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class DialogEnableButtonsListener implements DialogInterface.OnClickListener {
    private final ReloadTask owner;

    DialogEnableButtonsListener(ReloadTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.outer.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.outer.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        owner.outer.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        owner.outer.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        // The selection is cleared here so that the next batch starts from an empty path list.
        owner.outer.fragment.selectedPaths.clear();
    }
}
