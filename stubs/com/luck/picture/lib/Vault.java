// Part of the stand-in for the PictureSelector fork (com.luck.picture.lib): the fork knows the vault's storage
// (.skmj_files under external storage, its skmj.db) and opens files with the system viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

final class Vault {
    private Vault() {
    }

    static String root() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.skmj_files";
    }

    static SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(root() + "/data0/skmj.db", null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Opens path with the system viewer. A vault row's _data is not on disk: its payload (new_file_path,
     * DES with the vault key) is first decrypted into files0/0xu2, which the app wipes on exit.
     */
    static void view(Activity activity, String path, String type, String... tables) {
        File file = new File(path);
        if (!file.exists()) {
            file = decrypt(path, tables);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可打开的程序", Toast.LENGTH_SHORT).show();
        }
    }

    private static File decrypt(String data, String[] tables) {
        File out = new File(root() + "/files0/0xu2", new File(data).getName());
        String source = null;
        String key = null;
        try {
            SQLiteDatabase db = open();
            for (String table : tables) {
                Cursor cursor = db.rawQuery("select new_file_path from " + table + " where _data=?", new String[]{data});
                if (source == null && cursor.moveToFirst()) {
                    source = cursor.getString(0);
                }
                cursor.close();
            }
            Cursor cursor = db.rawQuery("select id from id", null);
            if (cursor.moveToFirst()) {
                key = cursor.getString(0);
            }
            cursor.close();
            db.close();
            if (source == null || key == null || !new File(source).exists()) {
                return out;
            }
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 8), "DES"));
            out.getParentFile().mkdirs();
            try (InputStream in = new CipherInputStream(new FileInputStream(source), cipher);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
