package com.garrirex.diary;

class AudioRestoreStatus implements Runnable {
   final AudioRestoreTask audioTask;

   AudioRestoreStatus(AudioRestoreTask audioTask) {
      this.audioTask = audioTask;
   }

   public void run() {
      String text = this.audioTask.fragment.getString(2131755113) + this.audioTask.fragment.progress + this.audioTask.fragment.getString(2131755133);
      this.audioTask.fragment.statusText.setText(text);
   }
}
