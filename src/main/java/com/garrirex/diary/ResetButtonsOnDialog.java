package com.garrirex.diary;

import android.content.DialogInterface;

class ResetButtonsOnDialog implements DialogInterface.OnClickListener {
   final ImportFinishTask2 owner;

   ResetButtonsOnDialog(ImportFinishTask2 owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.owner.holder.fragment.getActivity().findViewById(2131296654).setEnabled(true);
      this.owner.holder.fragment.getActivity().findViewById(2131296655).setEnabled(true);
      this.owner.holder.fragment.getActivity().findViewById(2131296606).setEnabled(true);
      this.owner.holder.fragment.getActivity().findViewById(2131296684).setEnabled(true);
      this.owner.holder.fragment.selectedPaths.clear();
   }
}
