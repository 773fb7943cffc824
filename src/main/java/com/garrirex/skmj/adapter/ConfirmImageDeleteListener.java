package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.garrirex.diary.R;

import java.io.File;

class ConfirmImageDeleteListener implements DialogInterface.OnClickListener {
    final ImageDeleteClickListener owner;
    final int position;

    ConfirmImageDeleteListener(ImageDeleteClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(com.garrirex.diary.StoragePaths.databasePath), null);
        sqLiteDatabase.delete("files2", "_data=?", new String[]{owner.adapter.medias.get(position).getPath()});

        //将相关文件删除
        String allPath = owner.adapter.medias.get(position).getPath();
        allPath = allPath.substring(0, allPath.lastIndexOf(".")) + ".i";

        String allPath_1 = allPath.substring(allPath.lastIndexOf("/"));

        String allPath_2 = com.garrirex.diary.StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + allPath_1;
        allPath_2 = allPath_2.substring(0, allPath_2.lastIndexOf(".")) + ".i";

        String allPath_3 = com.garrirex.diary.StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + allPath_1;
        allPath_3 = allPath_3.substring(0, allPath_3.lastIndexOf(".")) + ".i";

        String allPath_4 = com.garrirex.diary.StoragePaths.filesDir + allPath_1.substring(1, allPath_1.lastIndexOf("."));

        File fileDelete = new File(allPath);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        fileDelete = new File(allPath_2);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        fileDelete = new File(allPath_3);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        fileDelete = new File(allPath_4);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        owner.adapter.medias.remove(position);
        owner.adapter.notifyItemRemoved(position);
        owner.adapter.notifyItemRangeChanged(position, owner.adapter.medias.size());

        Toast.makeText(owner.adapter.context, R.string.delete_success, Toast.LENGTH_SHORT).show();

        Intent changeBtnNum = new Intent("com.garrirex.skmj.fn");
        changeBtnNum.putExtra("n", owner.adapter.medias.size() + owner.adapter.context.getString(R.string.write_select_picture));
        owner.adapter.context.sendBroadcast(changeBtnNum);
    }
}
