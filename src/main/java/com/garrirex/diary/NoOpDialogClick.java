/*
 * Neutral-button handler with an empty body; the AlertDialog closes itself when the button is
 * pressed.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class NoOpDialogClick implements DialogInterface.OnClickListener {
   final ContentEntryClick owner;

   NoOpDialogClick(ContentEntryClick owner) {
      this.owner = owner;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
