/*
 * Runnable that re-enables moveInButton and spareTextL through the owner fragment. It stops early
 * when that fragment has no activity any more.
 */
package com.garrirex.diary;

class EnableButtonsTaskAlt implements Runnable {

    DeleteFilesClickListener holder;

    EnableButtonsTaskAlt(DeleteFilesClickListener holer) {
        this.holder = holer;
    }

    @Override
    public void run() {
        if (holder.holder.outer.owner.getActivity() == null) return;
        holder.holder.outer.owner.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        holder.holder.outer.owner.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
    }
}
