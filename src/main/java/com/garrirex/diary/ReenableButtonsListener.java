package com.garrirex.diary;

import android.content.DialogInterface;

class ReenableButtonsListener implements DialogInterface.OnClickListener {
    final ShowDeleteDialogTask task;

    ReenableButtonsListener(ShowDeleteDialogTask showDeleteDialogTask) {
        task = showDeleteDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.owner.fragment.getActivity().findViewById(R.id.add).setEnabled(true);
        task.owner.fragment.getActivity().findViewById(R.id.more).setEnabled(true);
        task.owner.fragment.getActivity().findViewById(R.id.delete).setEnabled(true);
        task.owner.fragment.getActivity().findViewById(R.id.share).setEnabled(true);
        task.owner.fragment.selectedItems.clear();
    }
}
