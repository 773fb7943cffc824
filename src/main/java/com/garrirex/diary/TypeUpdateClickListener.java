/*
 * Dialog handler that lowers the activity's typeLevel by one and stores it encrypted in file_type
 * together with an encrypted time 86,400,000 ms ahead, then closes the database and shows the
 * password input.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

class TypeUpdateClickListener implements DialogInterface.OnClickListener {
    final SQLiteDatabase database;
    final MainActivity activity;

    TypeUpdateClickListener(MainActivity activity, SQLiteDatabase database) {
        this.activity = activity;
        this.database = database;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.typeLevel--;
        this.activity.typeName = String.valueOf(this.activity.typeLevel);
        try {
            DesFileCipher cipher = new DesFileCipher(this.activity.userId);
            MainActivity mainActivity = this.activity;
            mainActivity.typeName = cipher.encryptString(mainActivity.typeName, this.activity.userId);
            long currentTimeMillis = System.currentTimeMillis();
            // A current time that is not 13 digits long is scaled by 1000 before the 86,400,000 ms
            // is added.
            if (String.valueOf(currentTimeMillis).length() != 13) {
                currentTimeMillis *= 1000;
            }
            String encryptString = cipher.encryptString(String.valueOf(86400000 + currentTimeMillis), this.activity.userId);
            // This UPDATE has no WHERE clause, so every row in file_type receives both values.
            this.database.execSQL("update file_type set type_name = ?,type_nickname = ?", new Object[]{this.activity.typeName, encryptString});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The connection is closed even if encryption threw, so the caller must not use it after
        // this click.
        this.database.close();
        this.activity.passwordController.showFor(this.activity.confirmPassword);
    }
}
