/*
 * Dialog button handler that closes the given database, finishes MainActivity and then has it send
 * its finish broadcast.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

/**
 * 关闭数据库并退出
 */
class CloseAndFinishListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final SQLiteDatabase database;

    CloseAndFinishListener(MainActivity activity, SQLiteDatabase sqLiteDatabase) {
        this.activity = activity;
        this.database = sqLiteDatabase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.database.close();
        this.activity.finish();
        // Called after finish(). That call only schedules teardown, so the activity can still send
        // the broadcast here.
        activity.sendFinishBroadcast();

    }
}
