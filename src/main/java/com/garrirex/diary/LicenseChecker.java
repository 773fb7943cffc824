/*
 * Reports whether the stored trial end time has not yet passed. isValid opens the database at
 * StoragePaths.databasePath, takes id and nickname from the first row of table id, decrypts
 * nickname with a DesFileCipher keyed by that id and compares the number with the current time in
 * milliseconds. A missing database file, an empty table, a null column or a decrypt or parse error
 * gives false; check and isLicensed return the same answer, and the context argument is not read.
 */
package com.garrirex.diary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 试用期校验：设置密码时写入的 20 天试用截止时间（id.nickname，DES 加密）未到则有效
 */
public class LicenseChecker {

    public boolean isValid(Context context) {
        File databaseFile = new File(StoragePaths.databasePath);
        if (!databaseFile.exists()) {
            return false;
        }
        String key = null;
        String endTime = null;
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        Cursor cursor = database.query("id", new String[]{"id", "nickname"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            key = cursor.getString(cursor.getColumnIndex("id"));
            endTime = cursor.getString(cursor.getColumnIndex("nickname"));
        }
        cursor.close();
        database.close();
        if (key == null || endTime == null) {
            return false;
        }

        long nowTime = System.currentTimeMillis();
        if (String.valueOf(nowTime).length() != 13) {
            nowTime = nowTime * 1000;
        }
        try {
            DesFileCipher desFileCipher = new DesFileCipher(key);
            long trialEnd = Long.parseLong(desFileCipher.decryptString(endTime, key));
            // Inclusive: at exactly the stored millisecond the trial still counts as valid.
            return nowTime <= trialEnd;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean check(Context context) {
        return isValid(context);
    }

    public boolean isLicensed(Context context) {
        return isValid(context);
    }
}
