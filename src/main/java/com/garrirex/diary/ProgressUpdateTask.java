/*
 * Runnable that sets the owner fragment's progress view to the given value and its label to that
 * value with a percent sign, so 42 shows "42%".
 */
package com.garrirex.diary;

class ProgressUpdateTask implements Runnable {
   final FragmentImageF.DesFileCipher owner;
   final int progress;

   ProgressUpdateTask(FragmentImageF.DesFileCipher owner, int progress) {
      this.owner = owner;
      this.progress = progress;
   }

   @Override
   public void run() {
      this.owner.fragment.progressView.setProgress(this.progress);
      this.owner.fragment.progressView.setText(this.progress + "%");
   }
}
