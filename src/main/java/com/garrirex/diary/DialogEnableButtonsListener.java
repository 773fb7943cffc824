package com.garrirex.diary;

import android.content.DialogInterface;

class DialogEnableButtonsListener implements DialogInterface.OnClickListener {
    private final ReloadTask owner;

    DialogEnableButtonsListener(ReloadTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.outer.fragment.getActivity().findViewById(R.id.left_top_view).setEnabled(true);
        owner.outer.fragment.getActivity().findViewById(R.id.bottom_view).setEnabled(true);
        owner.outer.fragment.getActivity().findViewById(R.id.left_center_view).setEnabled(true);
        owner.outer.fragment.getActivity().findViewById(R.id.right_top_view).setEnabled(true);
        owner.outer.fragment.selectionList.clear();
    }
}
