/*
 * Final UI step of a move-out batch: hides the progress views, reloads the adapter from the
 * database, broadcasts the remaining video count, closes the database and re-enables four buttons.
 */
package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridVideoAdapter;

class FinishVideoBatchRunnable implements Runnable {
    private final MoveFilesRunnable owner;

    FinishVideoBatchRunnable(MoveFilesRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.video.loadingText.setVisibility(View.INVISIBLE);
        owner.video.loadingText.setText(R.string.batch_done);
        owner.video.progressLayout.setVisibility(View.GONE);
        owner.video.loadingText.setVisibility(View.GONE);
        owner.video.progressView.setVisibility(View.GONE);
        GridVideoAdapter adapter = owner.video.adapter;
        // queryVideos runs twice, once for the adapter and once for the count, and both calls must
        // come before the database is closed below.
        adapter.setMedia(owner.video.queryVideos(owner.database));
        int remaining = owner.video.queryVideos(owner.database).size();
        owner.video.adapter.notifyDataSetChanged();
        // This closes the connection shared with the MoveFilesRunnable that posted this step.
        owner.database.close();
        owner.video.sendVideoNumBroadcast(remaining);
        owner.video.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        owner.video.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        owner.video.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        owner.video.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
    }
}
