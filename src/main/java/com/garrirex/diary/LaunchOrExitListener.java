/*
 * Dialog button handler that runs a LicenseChecker against MainActivity. On success it closes the
 * database and starts the intent from createSplashIntent. On failure it shows the needlicense
 * toast, closes the database, finishes the activity and sends its finish broadcast.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

/**
 * 校验通过则启动，否则退出
 */
class LaunchOrExitListener implements android.content.DialogInterface.OnClickListener {
   final MainActivity activity;
   final SQLiteDatabase database;

   LaunchOrExitListener(MainActivity activity, SQLiteDatabase sqLiteDatabase) {
      this.activity = activity;
      this.database = sqLiteDatabase;
   }

    @Override
   public void onClick(DialogInterface dialog, int which) {
       // Both branches close the database, so the handle is released whatever the check returns.
       if (new LicenseChecker().check(this.activity)) {
           this.database.close();
           Intent intent = this.activity.createSplashIntent();
           this.activity.startActivity(intent);

       } else {
           Toast.makeText(this.activity, R.string.needlicense, Toast.LENGTH_LONG).show();
           this.database.close();
           this.activity.finish();
           this.activity.sendFinishBroadcast();
       }

   }
}
