/*
 * Dialog button listener that re-enables moveInButton, moveOutButton, spareTextL and spaceButton
 * on the owner fragment's activity. It also clears oldNameList for the next run.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ResetButtonsListener implements DialogInterface.OnClickListener {

    MediaLoadedRunnable holder;

    ResetButtonsListener(MediaLoadedRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.outer.owner.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        holder.outer.owner.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        holder.outer.owner.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        holder.outer.owner.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        holder.outer.owner.oldNameList.clear();
    }
}
