/*
 * Delayed task that re-enables moveInButton and spareTextL on the fragment's activity. It returns
 * early once the fragment is detached, since getActivity() is then null.
 */
package com.garrirex.diary;

class EnableButtonsTask3 implements Runnable {

    DeleteFilesConfirmListener2 task;

    EnableButtonsTask3(DeleteFilesConfirmListener2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.holder.holder.fragment.getActivity() == null) return;
        task.holder.holder.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        task.holder.holder.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
    }
}
