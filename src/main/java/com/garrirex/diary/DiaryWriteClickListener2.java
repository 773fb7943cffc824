/*
 * Dialog button handler that only shows a short save-success toast using the diary writing
 * activity as context; it changes no data.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.widget.Toast;

class DiaryWriteClickListener2 implements DialogInterface.OnClickListener {
   final DiaryWriteActivity activity;

   DiaryWriteClickListener2(DiaryWriteActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Toast.makeText(this.activity, R.string.three_save_success, Toast.LENGTH_SHORT).show();
   }
}
