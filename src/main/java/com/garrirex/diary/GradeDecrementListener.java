/*
 * Dialog button handler that lowers MainActivity's gradeLevel by one, encrypts it with
 * DesFileCipher keyed by userId, writes it to the grade column, closes the database and then shows
 * the password controller for confirmPassword.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

class GradeDecrementListener implements DialogInterface.OnClickListener {
    final MainActivity father;
    final SQLiteDatabase db;

    GradeDecrementListener(MainActivity father, SQLiteDatabase db) {
        this.father = father;
        this.db = db;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        father.gradeLevel--;

        try {
            DesFileCipher cipher3 = new DesFileCipher(father.userId);
            father.gradeValue = cipher3.encryptString(String.valueOf(father.gradeLevel), father.userId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // There is no WHERE clause, so every row of table id is updated; if encryption threw, the
        // previous gradeValue is written.
        db.execSQL("update id set grade = '" + father.gradeValue + "'");
        // Closes the database given to the constructor, so the caller must not use it after this
        // click.
        db.close();
        father.passwordController.showFor(father.confirmPassword);
    }
}
