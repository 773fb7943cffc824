package com.garrirex.diary;

import android.content.DialogInterface;

/**
 * Cancel choice after an import. It re-enables all four action buttons at once and forgets the
 * selected paths.
 */
class ResetButtonsListener implements DialogInterface.OnClickListener {

    MediaLoadedRunnable holder;

    ResetButtonsListener(MediaLoadedRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.outer.owner.getActivity().findViewById(2131296654).setEnabled(true);
        holder.outer.owner.getActivity().findViewById(2131296655).setEnabled(true);
        holder.outer.owner.getActivity().findViewById(2131296606).setEnabled(true);
        holder.outer.owner.getActivity().findViewById(2131296684).setEnabled(true);
        // Clearing the list keeps a later delete from touching these files.
        holder.outer.owner.oldNameList.clear();
    }
}
