/*
 * Runnable that copies one captured percentage onto the progress view of the fragment that owns
 * the cipher; it touches views, so it belongs on the UI thread.
 */
package com.garrirex.diary;

class AudioProgressRefresh implements Runnable {
   final FragmentAudio.DesFileCipher owner;
   final int progress;

   AudioProgressRefresh(FragmentAudio.DesFileCipher owner, int progress) {
      this.owner = owner;
      this.progress = progress;
   }

   public void run() {
      // The value and the label stay in step: progress 42 sets the bar to 42 and the text to
      // "42%".
      this.owner.fragment.progressView.setProgress(this.progress);
      this.owner.fragment.progressView.setText(this.progress + "%");
   }
}
