package com.garrirex.diary;

import android.content.DialogInterface;

class ClearSelectionDialogListener implements DialogInterface.OnClickListener{
    final ShowDeleteDialogRunnable owner;
    ClearSelectionDialogListener(ShowDeleteDialogRunnable owner){
        this.owner=owner;
    }
    public void onClick(DialogInterface dialog, int which) {
        owner.holder.fragment.getActivity().findViewById(R.id.deleteMedias).setEnabled(true);
        owner.holder.fragment.getActivity().findViewById(R.id.deleteFiles).setEnabled(true);
        owner.holder.fragment.getActivity().findViewById(R.id.selectall).setEnabled(true);
        owner.holder.fragment.getActivity().findViewById(R.id.saveMedias).setEnabled(true);
        owner.holder.fragment.selectedMedias.clear();
    }
}
