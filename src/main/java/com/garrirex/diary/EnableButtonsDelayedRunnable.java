/*
 * Re-enables the moveIn and spareTextL controls on the fragment reached through owner.task.task.
 * It returns early when the fragment is no longer attached to an activity, since the delay may
 * outlast it.
 */
package com.garrirex.diary;

class EnableButtonsDelayedRunnable implements Runnable {
    final AudioDeleteConfirmListener owner;

    EnableButtonsDelayedRunnable(AudioDeleteConfirmListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        if (owner.task.task.fragment.getActivity() == null) return;
        owner.task.task.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.task.task.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
    }
}
