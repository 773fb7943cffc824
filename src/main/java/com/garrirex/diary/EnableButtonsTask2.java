/*
 * Runnable posted by DeleteConfirmListener2 ten seconds after the deletion; it re-enables the
 * move-in button and one more view, and does nothing when the fragment no longer has an activity.
 */
package com.garrirex.diary;

class EnableButtonsTask2 implements Runnable {
        final DeleteConfirmListener2 listener;

        EnableButtonsTask2(DeleteConfirmListener2 confirmListener) {
            listener = confirmListener;
        }

        @Override
        public void run() {
            // Re-enable the buttons after deletion
            if (listener.owner.owner.fragment.getActivity() == null) return;
            listener.owner.owner.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
            listener.owner.owner.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        }
    }
