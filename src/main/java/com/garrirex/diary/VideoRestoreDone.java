/*
 * Closing UI step of a video restore, posted two seconds after the task's summary text. It hides
 * the loading and progress widgets, fills the adapter with queryVideos results, closes the task's
 * database, broadcasts the video count and re-enables the four action controls.
 */
package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridVideoFAdapter;

class VideoRestoreDone implements Runnable {
   final VideoRestoreTask restoreTask;

   VideoRestoreDone(VideoRestoreTask restoreTask) {
      this.restoreTask = restoreTask;
   }

   public void run() {
      // INVISIBLE and then GONE: the loading text ends up removed from the layout, with its text
      // set to finished along the way.
      this.restoreTask.fragment.loadingText.setVisibility(View.INVISIBLE);
      this.restoreTask.fragment.loadingText.setText(R.string.finished);
      this.restoreTask.fragment.progressLayout.setVisibility(View.GONE);
      this.restoreTask.fragment.loadingText.setVisibility(View.GONE);
      this.restoreTask.fragment.progressView.setVisibility(View.GONE);
      GridVideoFAdapter adapter = this.restoreTask.fragment.adapter;
      adapter.setMedia(this.restoreTask.fragment.queryVideos(this.restoreTask.database));
      // The count comes from a second query through the same database, taken after the adapter was
      // filled.
      int videoCount = this.restoreTask.fragment.queryVideos(this.restoreTask.database).size();
      this.restoreTask.fragment.adapter.notifyDataSetChanged();
      // Closing comes after both queryVideos calls, which read through this database.
      this.restoreTask.database.close();
      this.restoreTask.fragment.sendVideoNumBroadcast(videoCount);
      this.restoreTask.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
      this.restoreTask.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
      this.restoreTask.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
      this.restoreTask.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
   }
}
