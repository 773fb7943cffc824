/*
 * Final UI step of an audio restore, posted by AudioRestoreTask two seconds after its status text
 * and after the task has closed its cursor. It hides the progress widgets, reloads the audio list
 * through the task's database, closes that database, broadcasts the new count and re-enables the
 * four action controls.
 */
package com.garrirex.diary;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

class AudioRestoreDone implements Runnable {
   final AudioRestoreTask task;

   AudioRestoreDone(AudioRestoreTask task) {
      this.task = task;
   }

   public void run() {
      // 4 is View.INVISIBLE and 8 is View.GONE, so the status text ends up gone even though its
      // text is set to finished in between.
      this.task.fragment.statusText.setVisibility(4);
      this.task.fragment.statusText.setText(R.string.finished);
      this.task.fragment.progressLayout.setVisibility(8);
      this.task.fragment.statusText.setVisibility(8);
      this.task.fragment.progressView.setVisibility(8);
      AudioRestoreTask restoreTask = this.task;
      List<LocalMedia> audioFiles = restoreTask.fragment.queryAudioFiles(restoreTask.database);
      int size = audioFiles.size();
      // fileNames is rebuilt at the fresh list's size, so slot i holds the old name of media i;
      // three results give a three-slot array.
      this.task.fragment.fileNames = new String[size];

      for(int i = 0; i < size; ++i) {
         this.task.fragment.fileNames[i] = audioFiles.get(i).getOldName();
      }

      this.task.fragment.adapter.setMedias(audioFiles);
      int audioCount = this.task.fragment.queryAudioFiles(this.task.database).size();
      this.task.fragment.adapter.notifyDataSetChanged();
      // The database is closed only after both queryAudioFiles calls above, which read through it.
      this.task.database.close();
      this.task.fragment.broadcastAudioNum(audioCount);
      this.task.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
      this.task.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
      this.task.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
      this.task.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
   }
}
