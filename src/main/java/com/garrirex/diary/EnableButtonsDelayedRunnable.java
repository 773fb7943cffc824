package com.garrirex.diary;

class EnableButtonsDelayedRunnable implements Runnable {
    final AudioDeleteConfirmListener owner;

    EnableButtonsDelayedRunnable(AudioDeleteConfirmListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.task.importTask.fragment.getActivity().findViewById(R.id.btn_import).setEnabled(true);
        owner.task.importTask.fragment.getActivity().findViewById(R.id.right_btn).setEnabled(true);
    }
}
