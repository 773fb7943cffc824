/*
 * Fixed locations under external storage for the app's hidden file tree and its SQLite database,
 * plus two readers of the first row of the id table. Each reader opens the database, queries the
 * id table and takes one column of its first row. It then closes the cursor and database, and
 * returns an empty string when the table has no rows.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
    /**
     * Computed once when the class loads. Every other path is built from it.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String filesDir = storageRoot + "/.skmj_files/files0/";
    public static final String appDir = storageRoot + "/.skmj_files";
    public static final String txtDir = storageRoot + "/txt";
    public static final String skmjDir = storageRoot + "/.skmj_files";
    public static final String dataDir = storageRoot + "/.skmj_files/data0/";
    public static final String databasePath = dataDir + "skmj.db";

    // 用户ID
    public static String getUserId() {
        // Returns an empty string without opening anything when the database file does not exist.
        if (!new File(databasePath).exists()) return "";
        SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(databasePath), null);
        String completeUserId = "";
        Cursor cur = mydatabase.query("id", null, null, null, null, null, null);
        if (cur.moveToFirst()) {
            completeUserId = cur.getString(cur.getColumnIndex("id"));
        }

        cur.close();
        mydatabase.close();
        return completeUserId;
    }

    // 用户密钥
    public static String getUserKey() {
        // There is no existence check here, so openOrCreateDatabase creates the file when it is
        // missing.
        SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(new File(databasePath), null);
        String userKey = "";
        Cursor cur = mydatabase.query("id", null, null, null, null, null, null);
        if (cur.moveToFirst()) {
            userKey = cur.getString(cur.getColumnIndex("user_k"));
        }

        cur.close();
        mydatabase.close();
        return userKey;
    }

}
