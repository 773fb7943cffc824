/*
 * On the button press it lowers gradeValue by one, encrypts the new number with a DesFileCipher
 * keyed by accountId into grade, writes that to table id, closes the database and opens
 * MainActivity with flag 1 before finishing the activity. Example: a gradeValue of 3 is stored as
 * the encrypted text of "2".
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

/**
 * Uses one grade: stores it one less and opens MainActivity with flag 1 (no second check), as ExpiryCheckListener does.
 */
class UpdateGradeClickListener implements DialogInterface.OnClickListener {
    final ContentFActivity activity;
    final SQLiteDatabase database;

    UpdateGradeClickListener(ContentFActivity activity, SQLiteDatabase database) {
        this.activity = activity;
        this.database = database;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        activity.gradeValue--;
        try {
            DesFileCipher cipher = new DesFileCipher(activity.accountId);
            activity.grade = cipher.encryptString(String.valueOf(activity.gradeValue), activity.accountId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No where clause, so every row of id gets the new grade; the database is closed right
        // after, so this listener must not be used again.
        database.execSQL("update id set grade = ?", new Object[]{activity.grade});
        database.close();
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("flag", 1));
        activity.finish();
    }
}
