/*
 * On click it checks whether the idf table of the app database has any row: with none it shows a
 * dialog whose positive button leads to DialogConfirmClick, otherwise it opens ContentFActivity
 * with extra "r" and finishes the current activity.
 */
package com.garrirex.diary;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;

class ContentEntryClick implements View.OnClickListener {
   final ContentActivity activity;

   ContentEntryClick(ContentActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      // openOrCreateDatabase creates the file when absent, but the query below still needs an idf
      // table to exist.
      SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
      Cursor cursor = database.query("idf", null, null, null, null, null, null, null);
      if (cursor.getCount() == 0) {
         (new AlertDialog.Builder(this.activity)).setMessage(R.string.disguise_not_set).setPositiveButton(R.string.surel, new DialogConfirmClick(this)).setNeutralButton(R.string.canclebu, new NoOpDialogClick(this)).show();
         // Cursor and database are closed on each branch, right after the dialog is shown or
         // before the new activity starts.
         cursor.close();
         database.close();
      } else {
         cursor.close();
         database.close();
         Intent intent = new Intent(this.activity, ContentFActivity.class);
         intent.putExtra("r", "r");
         this.activity.startActivity(intent);
         this.activity.finish();
      }

   }
}
