/*
 * Runnable that sets the fragment's status text to the prefix, the start index, a slash, the file
 * count and the suffix, so index 3 of 10 reads prefix + "3/10" + suffix.
 */
package com.garrirex.diary;

class TitleUpdateTask implements Runnable {
   final MoveAudioFilesTask owner;

   TitleUpdateTask(MoveAudioFilesTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      String s = this.owner.fragment.getString(R.string.backup_title_prefix) + this.owner.fragment.startIndex +
         "/" + this.owner.fileCount + this.owner.fragment.getString(R.string.backup_title_suffix);
      this.owner.fragment.statusText.setText(s);
   }
}
