/*
 * Writes a copy-progress line to the fragment's statusText: str_copying_file, then selectedCount,
 * a slash and the task's count, then str_items; with 3 and 10 the middle reads 3/10.
 */
package com.garrirex.diary;

class ImportMediaProgressText implements Runnable {
   final ImportMediaTask owner;

   ImportMediaProgressText(ImportMediaTask owner) {
      this.owner = owner;
   }

   public void run() {
      String text = this.owner.fragment.getString(R.string.str_copying_file) + this.owner.fragment.selectedCount + "/" + this.owner.count + this.owner.fragment.getString(R.string.str_items);
      this.owner.fragment.statusText.setText(text);
   }
}
