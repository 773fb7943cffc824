/*
 * Completes first-run setup once the confirmation field holds six characters. On a match with
 * savedPassword, it creates the storage directories, a key file and, for a new file, the database
 * schema. It then writes the file_type and id rows with DES values keyed by a generated hash and
 * opens ContentActivity. On a mismatch, the tip turns red for 2000 ms. MainActivity.checkLicense
 * later decrypts the values written here.
 */
package com.garrirex.diary;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PasswordSetupWatcher implements TextWatcher {
    final PasswordSetupTask owner;

    PasswordSetupWatcher(PasswordSetupTask task) {
        owner = task;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Nothing happens until exactly six characters are present.
        if (owner.setup.activity.resetPassword.length() == 6) {
            String enterPassword = owner.setup.activity.resetPassword.getText().toString();
            if (owner.setup.activity.savedPassword.equals(enterPassword)) {
                // The first match raises index to 1, so a later matching six-character entry does
                // not repeat setup.
                if (owner.setup.index == 0) {
                    owner.setup.index++;
                    String path = StoragePaths.storageRoot;
                    //创建多级目录
                    File dataDir = new File(StoragePaths.dataDir);
                    if (!dataDir.exists()) {
                        // mkdirs creates every missing parent, unlike the single-level mkdir calls
                        // below.
                        dataDir.mkdirs();
                    }

                    File fileDir = new File(StoragePaths.filesDir);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    //创建私人密匙
                    String privateKeyDir = StoragePaths.appDir;
                    // Writes one string resource into a file named by another resource inside
                    // appDir, replacing any earlier content.
                    File privateKey = new File(privateKeyDir, owner.setup.activity.getString(R.string.skmj_file_privare_key_name));
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(privateKey);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        out.write(owner.setup.activity.getString(R.string.skmj_file_privare_key).getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Each 0xu directory uses mkdir, which needs its parent to exist already.
                    File aesDir = new File(path + "/.skmj_files/files0/0xu1");
                    if (!aesDir.exists()) {
                        aesDir.mkdir();
                    }

                    File desDir = new File(path + "/.skmj_files/files0/0xu2");
                    if (!desDir.exists()) {
                        desDir.mkdir();
                    }

                    File encryptedDir = new File(path + "/.skmj_files/files0/0xu3");
                    if (!encryptedDir.exists()) {
                        encryptedDir.mkdir();
                    }

                    File tempDir = new File(path + "/.skmj_files/files0/0xu4");
                    if (!tempDir.exists()) {
                        tempDir.mkdir();
                    }

                    File thumbDir = new File(path + "/.skmj_files/files0/0xu5");
                    if (!thumbDir.exists()) {
                        thumbDir.mkdir();
                    }

                    File databaseFile = new File(StoragePaths.databasePath);
                    // The schema is created only for a new file; files has a space_no column that
                    // files2 lacks.
                    if (!databaseFile.exists()) {
                        try {
                            databaseFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        owner.setup.activity.database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                        owner.setup.activity.database.execSQL("create table id(id text,user_k text,password text,username text,nickname text,age text,sex text,grade text);");
                        owner.setup.activity.database.execSQL("create table idf(id text,password text);");
                        owner.setup.activity.database.execSQL("create table idmore(space_no INTEGER,password text,space_name text);");
                        owner.setup.activity.database.execSQL("create table files(_id INTEGER PRIMARY KEY AUTOINCREMENT,file_type int,size real,old_file_name text,old_file_path text,new_file_name text,new_file_path text,_data text,mime_type text,width INTEGER,height INTEGER,duration real,space_no INTEGER)");
                        owner.setup.activity.database.execSQL("create table files2(_id INTEGER PRIMARY KEY AUTOINCREMENT,file_type int,size real,old_file_name text,old_file_path text,new_file_name text,new_file_path text,_data text,mime_type text,width INTEGER,height INTEGER,duration real)");
                        owner.setup.activity.database.execSQL("create table password(q text,a text);");
                        owner.setup.activity.database.execSQL("create table file_type(id INTEGER,type_name text,type_nickname text)");
                        owner.setup.activity.database.execSQL("create table diarys(_id INTEGER PRIMARY KEY AUTOINCREMENT,title text,time real,view1 text,view2 text,space_no INTEGER)");
                    }

                    //新用户密码加密处理
                    String user_id = new MediaUtils().generateUuid();
                    // user_k, the MD5 hex of a fresh UUID, is the DES key for the rows below. It
                    // is also stored in the id column, which MainActivity reads back as userId to
                    // decrypt them.
                    String user_k = new MediaUtils().md5Hex(user_id);
                    String password = new MediaUtils().md5Hex(owner.setup.activity.savedPassword);
                    // The stored password is the MD5 hex of the PIN passed through insertMarker,
                    // not the PIN itself.
                    String passwordNew = new MediaUtils().insertMarker(password);

                    // These plain defaults stay in the row if encryption throws.
                    String file_type = "0";
                    String file_type_name = "1";

                    ContentValues values1 = new ContentValues();
                    try {
                        DesFileCipher desFileCipher = new DesFileCipher(user_k);
                        file_type = desFileCipher.encryptString("0", user_k);
                        file_type_name = desFileCipher.encryptString("1", user_k);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // type_nickname holds the encrypted "1", which checkLicense maps to sgrade 0
                    // without parsing a time.
                    values1.put("id", 0);
                    values1.put("type_name", file_type);
                    values1.put("type_nickname", file_type_name);
                    owner.setup.activity.database.insert("file_type", null, values1);

                    ContentValues values = new ContentValues();
                    String username = "";
                    String phone = "";
                    String age = "";
                    String sex = "";
                    String grade = "";
                    long timestamp = System.currentTimeMillis();
                    // Same length rule as checkLicense: a length other than 13 digits is
                    // multiplied by 1000.
                    if (String.valueOf(timestamp).length() != 13) {
                        timestamp = timestamp * 1000;
                    }

                    // 20 days is 1,728,000,000 ms, which still fits in an int before it is added
                    // to the long timestamp.
                    long timestampPlus20Days = timestamp + 20 * 24 * 60 * 60 * 1000;

                    // This short id goes into the user_k column, while the hashed key goes into
                    // the id column.
                    String skmj_user_id = new MediaUtils().generateShortId();

                    try {
                        DesFileCipher desFileCipher = new DesFileCipher(user_k);
                        username = desFileCipher.encryptString(String.valueOf(timestamp), user_k);
                        phone = desFileCipher.encryptString(String.valueOf(timestampPlus20Days), user_k);
                        // sex "0" keeps checkLicense on its licensing branch, and grade "3" is the
                        // number its renew dialog would show.
                        sex = desFileCipher.encryptString("0", user_k);
                        age = desFileCipher.encryptString("1", user_k);
                        grade = desFileCipher.encryptString("3", user_k);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    values.put("id", user_k);
                    values.put("user_k", skmj_user_id);
                    values.put("password", passwordNew);
                    values.put("username", username);
                    values.put("nickname", phone);
                    values.put("age", age);
                    values.put("sex", sex);
                    values.put("grade", grade);
                    owner.setup.activity.database.insert("id", null, values);
                    // Closes the handle, sets space number 2 on the application object and opens
                    // ContentActivity with extra r.
                    owner.setup.activity.database.close();
                    owner.setup.activity.app.setSpaceNo(2);
                    Intent intentMenu = new Intent(owner.setup.activity, ContentActivity.class);
                    intentMenu.putExtra("r", "r");
                    owner.setup.activity.startActivity(intentMenu);
                }

            }

            // Checked separately, so a match after index is already 1 does nothing.
            if (!owner.setup.activity.savedPassword.equals(enterPassword)) {
                owner.setup.activity.tipText.setText(R.string.skmj_again_enter_error);
                owner.setup.activity.tipText.setTextColor(owner.setup.activity.getResources().getColor(R.color.skmj_text_red));
                // ResetTextColorTask runs 2000 ms later on this thread's looper.
                new Handler().postDelayed(new ResetTextColorTask(this), 2000);
            }
        }
    }
}
