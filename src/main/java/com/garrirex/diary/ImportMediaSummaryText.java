/*
 * Shows the end-of-import summary on statusText, built from selectedCount and, when some items
 * were skipped, pendingCount.
 */
package com.garrirex.diary;

class ImportMediaSummaryText implements Runnable {
   final ImportMediaTask owner;

   ImportMediaSummaryText(ImportMediaTask owner) {
      this.owner = owner;
   }

   public void run() {
      String text;
      // pendingCount 0 gives the plain completion line; selectedCount 8 with pendingCount 2
      // instead appends import_skipped, 2 and unit_generic after the 8.
      if (this.owner.fragment.pendingCount == 0) {
         text = this.owner.fragment.getString(R.string.str_complete) + this.owner.fragment.selectedCount + this.owner.fragment.getString(R.string.doc_media_progress_text);
         this.owner.fragment.statusText.setText(text);
      } else {
         text = this.owner.fragment.getString(R.string.str_complete) + this.owner.fragment.selectedCount + this.owner.fragment.getString(R.string.import_skipped) + this.owner.fragment.pendingCount + this.owner.fragment.getString(R.string.unit_generic);
         this.owner.fragment.statusText.setText(text);
      }

   }
}
