/*
 * Re-enables two buttons on the host activity of the fragment reached through the owning listener.
 */
package com.garrirex.diary;

class EnableButtonsRunnable implements Runnable {
    private final ClearCacheClickListener owner;

    EnableButtonsRunnable(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        // The fragment may be detached by the time this runs, which leaves no activity to search.
        if (owner.outer.outer.fragment.getActivity() == null) return;
        owner.outer.outer.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.outer.outer.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
    }
}
