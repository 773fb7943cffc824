/*
 * Runs after a file move to hide the progress views, reload the fragment's adapter from
 * task.database, publish the new count and re-enable the four action buttons.
 */
package com.garrirex.diary;

import android.view.View;

class RefreshListRunnable implements Runnable{
    final FileMoveTask task;

    RefreshListRunnable(FileMoveTask task) {
        this.task = task;
    }

    public void run() {
        task.fragment.progressText.setVisibility(View.INVISIBLE);
        task.fragment.progressText.setText(R.string.analyze_media_file_note);
        task.fragment.progressLayout.setVisibility(View.GONE);
        task.fragment.progressText.setVisibility(View.GONE);
        task.fragment.progressView.setVisibility(View.GONE);
        task.fragment.adapter.setMedia(task.fragment.queryMedia(task.database));
        // A second query supplies the count; both queries must come before database.close below.
        int totalCount = task.fragment.queryMedia(task.database).size();
        task.fragment.adapter.notifyDataSetChanged();
        // Closing here makes this the last use of task.database; any later query through this task
        // would fail.
        task.database.close();
        task.fragment.broadcastDocNum(totalCount);
        task.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        task.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        task.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        task.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
    }
}
