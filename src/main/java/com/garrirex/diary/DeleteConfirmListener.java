/*
 * Confirm handler that shows a long toast, closes the given database, finishes the main activity
 * and then sends its finish broadcast.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final MainActivity activity;
    final SQLiteDatabase database;
    DeleteConfirmListener( MainActivity activity, SQLiteDatabase database){
        this.activity = activity;
        this.database = database;
    }
    public void onClick(DialogInterface dialog, int which) {
    Toast.makeText(this.activity, 2131755350,Toast.LENGTH_LONG).show();
    database.close();
    // finish() only schedules teardown and returns, so sendFinishBroadcast still runs on this
    // activity afterwards.
    this.activity.finish();
    this.activity.sendFinishBroadcast();
    }
}
