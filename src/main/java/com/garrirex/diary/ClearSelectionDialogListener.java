/*
 * Dialog button handler that undoes a pending selection: it re-enables the four action controls on
 * the hosting fragment's activity and empties the fragment's list of pending paths.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ClearSelectionDialogListener implements DialogInterface.OnClickListener{
    final ShowDeleteDialogRunnable owner;
    ClearSelectionDialogListener(ShowDeleteDialogRunnable owner){
        this.owner=owner;
    }
    /**
     * The fragment is reached through the owning runnable's holder, so it must still be attached
     * to an activity when the button is pressed.
     */
    public void onClick(DialogInterface dialog, int which) {
        owner.holder.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.holder.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        owner.holder.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        owner.holder.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        owner.holder.fragment.pendingPaths.clear();
    }
}
