/*
 * Posted once the restore loop ends, it sets the status text to the readying_to_restore string,
 * then fragment.progress, then the doc_media_progress_text string; after three files progress is
 * 3.
 */
package com.garrirex.diary;

class AudioRestoreStatus implements Runnable {
   final AudioRestoreTask audioTask;

   AudioRestoreStatus(AudioRestoreTask audioTask) {
      this.audioTask = audioTask;
   }

   public void run() {
      String text = this.audioTask.fragment.getString(R.string.readying_to_restore) + this.audioTask.fragment.progress + this.audioTask.fragment.getString(R.string.doc_media_progress_text);
      this.audioTask.fragment.statusText.setText(text);
   }
}
