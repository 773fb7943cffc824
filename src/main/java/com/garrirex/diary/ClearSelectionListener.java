package com.garrirex.diary;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {
    final VideoImportDoneTask owner;

    ClearSelectionListener(VideoImportDoneTask doneTask) {
        owner = doneTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        owner.importTask.fragment.getActivity().findViewById(R.id.btn_import).setEnabled(true);
        owner.importTask.fragment.getActivity().findViewById(R.id.btn_play).setEnabled(true);
        owner.importTask.fragment.getActivity().findViewById(R.id.right_btn).setEnabled(true);
        owner.importTask.fragment.getActivity().findViewById(R.id.btn_createfolder).setEnabled(true);
        owner.importTask.fragment.sourcePaths.clear();
    }
}
