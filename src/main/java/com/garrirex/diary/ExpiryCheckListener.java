/*
 * Click handler on ContentFActivity that opens the database at StoragePaths.databasePath and reads
 * the first row of table id. It decrypts that row's nickname and sex columns with DesFileCipher,
 * using the row's id as the key, and stores the results in the activity's extraInfo, accountState
 * and accountId. It then decrypts file_type.type_nickname into a time limit that sets payFlag. The
 * current time, idDatetime and payFlag decide between the activity's checkAccountAndRoute and
 * opening MainActivity.
 */
package com.garrirex.diary;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.File;

class ExpiryCheckListener implements View.OnClickListener {
    final ContentFActivity father;

    ExpiryCheckListener(ContentFActivity activity) {
        father = activity;
    }

    @Override
    public void onClick(View v) {

        Long idDatetime;
        long nowTime;

        idDatetime = 1L;

        File file = new File(StoragePaths.databasePath);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the first row of table id is used; its id column is the key for every decryption
        // below.
        Cursor files = db.query("id", new String[]{"id", "sex", "nickname"}, null, null, null, null, null, null);
        idDatetime = 0L;


        if (files.moveToFirst()) {

            father.extraInfo = files.getString(files.getColumnIndex("nickname"));
            father.accountState = files.getString(files.getColumnIndex("sex"));

            father.accountId = files.getString(files.getColumnIndex("id"));
            try {
                DesFileCipher cipher1 = new DesFileCipher(father.accountId);
                //解密密码
                father.extraInfo = cipher1.decryptString(father.extraInfo, father.accountId);
                // The decrypted nickname column must parse as a long; if decryption or parsing
                // throws, the fields keep whatever was assigned before the failure.
                idDatetime = Long.parseLong(father.extraInfo);

                father.accountState = cipher1.decryptString(father.accountState, father.accountId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        files.close();

        // 期限
        idDatetime = 1589508952473L;

        // When nowTime is compared below, idDatetime holds the fixed value assigned just above.
        nowTime = System.currentTimeMillis();

        // 如果不是13位的毫秒值，乘以1000
        if (String.valueOf(nowTime).length() != 13) {
            // Scales a value that is not 13 digits, e.g. 1500000000 becomes 1500000000000.
            nowTime *= 1000;
        }

        //检测期限，不管到期还是延长，都在这里
        int payFlag = 0;

        files = db.query("file_type", new String[]{"type_nickname"}, null, null, null, null, null, null);

        if (files.moveToFirst()) {

            String time = files.getString(files.getColumnIndex("type_nickname"));

            try {
                DesFileCipher cipher2 = new DesFileCipher(father.accountId);
                //解密期限
                time = cipher2.decryptString(time, father.accountId);

                // payFlag becomes 1 only when the decrypted value is not "1" and the current time
                // has not passed it; an exception or a missing row leaves it at 0.
                if (time.equals("1") || (Long.valueOf(nowTime) > Long.parseLong(time))) {
                    payFlag = 0;
                } else {
                    payFlag = 1;
                }

                files.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        db.close();

        // Goes to checkAccountAndRoute only when now is past idDatetime and payFlag is not 1;
        // otherwise it opens MainActivity with extra flag 1 and closes this screen.
        if (nowTime > idDatetime && payFlag != 1) {
            father.checkAccountAndRoute();
        } else {
            //跳转到主画面，关闭当前画面
            Intent intent = new Intent(father, MainActivity.class);
            intent.putExtra("flag", 1);
            father.startActivity(intent);
            father.finish();
        }
    }
}
