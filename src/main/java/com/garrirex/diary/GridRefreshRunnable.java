/*
 * Ends a FileRestoreTask on the UI side: hides the status and progress views, loads the media from
 * the task's database into the adapter for the owner's contentType, broadcasts the item count
 * through broadcastTotal and re-enables the four action buttons.
 */
package com.garrirex.diary;

import android.view.View;

class GridRefreshRunnable implements Runnable {
    final FileRestoreTask task;

    GridRefreshRunnable(FileRestoreTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.statusText.setVisibility(View.GONE);
        task.owner.progressContainer.setVisibility(View.GONE);
        task.owner.progressView.setVisibility(View.GONE);
        task.owner.adapter.setMedia(task.owner.loadMedia(task.db), task.owner.contentType);
        int total = task.owner.loadMedia(task.db).size();
        task.owner.adapter.notifyDataSetChanged();
        // Closed only after both loadMedia calls, so task.db must not be used once this has run.
        task.db.close();
        task.owner.broadcastTotal(total);
        task.owner.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        task.owner.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        task.owner.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        task.owner.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
    }
}
