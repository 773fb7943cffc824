/*
 * Positive-button handler for the dialog shown by ContentEntryClick; it asks the owner's activity
 * to show its id dialog.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class DialogConfirmClick implements DialogInterface.OnClickListener {
   final ContentEntryClick owner;

   DialogConfirmClick(ContentEntryClick owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.owner.activity.showIdDialog();
   }
}
