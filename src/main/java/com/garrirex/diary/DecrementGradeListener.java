/*
 * Handles a dialog button. It lowers the activity's gradeValue by one, stores its encrypted string
 * form in the activity's grade field, and writes that value into every row of the id table, since
 * the update has no where clause.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

class DecrementGradeListener implements DialogInterface.OnClickListener {
    final ChongDongActivity activity;
    final SQLiteDatabase database;

    DecrementGradeListener(ChongDongActivity activity, SQLiteDatabase database) {
        this.activity = activity;
        this.database = database;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        ChongDongActivity current = this.activity;
        current.gradeValue--;
        try {
            DesFileCipher cipher = new DesFileCipher(this.activity.basePath);
            this.activity.grade = cipher.encryptString(String.valueOf(this.activity.gradeValue), this.activity.basePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sql = "update id set grade = '" + this.activity.grade + "'";
        database.execSQL(sql);
        // The database passed in is closed here, so that handle cannot be used after this click.
        database.close();
    }
}
