package com.garrirex.diary;

/**
 * Posted ten seconds after files are deleted, it re-enables two buttons that stay disabled until
 * then.
 */
class EnableButtonsTask3 implements Runnable {

    DeleteFilesConfirmListener2 task;

    EnableButtonsTask3(DeleteFilesConfirmListener2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.holder.holder.fragment.getActivity() == null) return;
        task.holder.holder.fragment.getActivity().findViewById(2131296654).setEnabled(true);
        task.holder.holder.fragment.getActivity().findViewById(2131296606).setEnabled(true);
    }
}
