package com.garrirex.diary;

import com.garrirex.skmj.adapter.GridVideoFAdapter;

class VideoRestoreDone implements Runnable {
   final VideoRestoreTask restoreTask;

   VideoRestoreDone(VideoRestoreTask restoreTask) {
      this.restoreTask = restoreTask;
   }

   public void run() {
      this.restoreTask.fragment.loadingText.setVisibility(4);
      this.restoreTask.fragment.loadingText.setText(2131755138);
      this.restoreTask.fragment.progressLayout.setVisibility(8);
      this.restoreTask.fragment.loadingText.setVisibility(8);
      this.restoreTask.fragment.progressView.setVisibility(8);
      GridVideoFAdapter adapter = this.restoreTask.fragment.adapter;
      VideoRestoreTask task = this.restoreTask;
      adapter.setMedia(task.fragment.queryVideos(task.database));
      int videoCount = this.restoreTask.fragment.queryVideos(this.restoreTask.database).size();
      this.restoreTask.fragment.adapter.notifyDataSetChanged();
      this.restoreTask.database.close();
      this.restoreTask.fragment.sendVideoNumBroadcast(videoCount);
      this.restoreTask.fragment.getActivity().findViewById(2131296654).setEnabled(true);
      this.restoreTask.fragment.getActivity().findViewById(2131296655).setEnabled(true);
      this.restoreTask.fragment.getActivity().findViewById(2131296606).setEnabled(true);
      this.restoreTask.fragment.getActivity().findViewById(2131296684).setEnabled(true);
   }
}
