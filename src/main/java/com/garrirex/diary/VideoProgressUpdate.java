/*
 * Runnable that sets the video fragment's progress view to a fixed percentage, so 65 shows value
 * 65 and "65%"; run it on the UI thread.
 */
package com.garrirex.diary;

class VideoProgressUpdate implements Runnable {
   final FragmentVideoF fragment;
   final int progress;

   VideoProgressUpdate(FragmentVideoF fragment, int progress) {
      this.fragment = fragment;
      this.progress = progress;
   }

   public void run() {
      this.fragment.progressView.setProgress(this.progress);
      this.fragment.progressView.setText(this.progress + "%");
   }
}
