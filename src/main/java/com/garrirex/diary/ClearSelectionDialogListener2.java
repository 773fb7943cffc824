package com.garrirex.diary;

import android.content.DialogInterface;

/**
 * On dialog click, re-enables the four action buttons and drops the pending paths.
 */
class ClearSelectionDialogListener2 implements DialogInterface.OnClickListener {
    final ImportFinishTask owner;

    ClearSelectionDialogListener2(ImportFinishTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.owner.fragment.getActivity().findViewById(R.id.image_btn).setEnabled(true);
        owner.owner.fragment.getActivity().findViewById(R.id.video_btn).setEnabled(true);
        owner.owner.fragment.getActivity().findViewById(R.id.doc_diary_btn).setEnabled(true);
        owner.owner.fragment.getActivity().findViewById(R.id.move_selection_btn).setEnabled(true);
        // Clearing paths means nothing that was pending is acted on later.
        owner.owner.fragment.paths.clear();
    }
}
