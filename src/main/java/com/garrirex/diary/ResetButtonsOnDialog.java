/*
 * Dialog button handler that returns the fragment to its idle state: it enables the moveIn,
 * moveOut, spareTextL and space controls in the activity and empties selectedPaths, so the next
 * operation starts with no selection.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ResetButtonsOnDialog implements DialogInterface.OnClickListener {
   final ImportFinishTask2 owner;

   ResetButtonsOnDialog(ImportFinishTask2 owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.owner.holder.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
      this.owner.holder.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
      this.owner.holder.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
      this.owner.holder.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
      this.owner.holder.fragment.selectedPaths.clear();
   }
}
