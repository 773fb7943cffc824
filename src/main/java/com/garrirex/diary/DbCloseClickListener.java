/*
 * Handles a dialog button by closing the database it was given, then opening ContentActivity with
 * an "r" extra and finishing the activity, so the handle is closed before the activity goes away.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

class DbCloseClickListener implements DialogInterface.OnClickListener
{
    final ChongDongActivity activity;
    final SQLiteDatabase database;

    DbCloseClickListener(ChongDongActivity activity, SQLiteDatabase database)
    {
        this.activity = activity;
        this.database = database;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.database.close();
        Intent intent = new Intent(this.activity, ContentActivity.class);
        intent.putExtra("r", "r");
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
