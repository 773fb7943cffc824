/*
 * Runs when the text delete dialog is confirmed. It deletes the media's row from the files table.
 * Only if exactly one row went does it remove the stored file and the renamed path file, drop the
 * list entry and notify the grid. The count broadcast is sent whatever the outcome.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.garrirex.diary.R;

import java.io.File;

class ConfirmTxtDeleteListener implements DialogInterface.OnClickListener {
    final TxtDeleteClickListener owner;
    final int position;

    ConfirmTxtDeleteListener(TxtDeleteClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(com.garrirex.diary.StoragePaths.databasePath), null);
        int deletedRows = sqLiteDatabase.delete("files", "_data=?", new String[]{owner.adapter.medias.get(position).getPath()});

        if (deletedRows == 1) {

            //将相关文件删除
            String allPath = owner.adapter.medias.get(position).getPath();
            //加密后缀
            String suffix = owner.adapter.medias.get(position).getOldName();
            // Rebuild the path with the old name's extension; e.g. path '/d/note.x' with old name
            // 'a.txt' gives '/d/note.txt'.
            suffix = suffix.substring(suffix.lastIndexOf("."));
            allPath = allPath.substring(0, allPath.lastIndexOf(".")) + suffix;

            // The +1 skips the slash, so fileName is 'note.txt' and storedPath ends up as filesDir
            // + 'note'.
            String fileName = allPath.substring(allPath.lastIndexOf("/") + 1);

            String storedPath = com.garrirex.diary.StoragePaths.filesDir + fileName;
            storedPath = storedPath.substring(0, storedPath.lastIndexOf("."));

            File fileDelete = new File(storedPath);
            if (fileDelete.exists()) {
                fileDelete.delete();
            }
            // File.delete returns false instead of throwing when the file is absent, so a missing
            // file does not stop the list update.
            new File(allPath).delete();
            owner.adapter.medias.remove(position);
            owner.adapter.notifyItemRemoved(position);
            owner.adapter.notifyItemRangeChanged(position, owner.adapter.medias.size());

            Toast.makeText(owner.adapter.context, R.string.delete_success, Toast.LENGTH_SHORT).show();
        }

        Intent changeBtnNum = new Intent("com.garrirex.skmj.txtNum");
        // Sent even when no row was deleted, so listeners always receive the current count.
        changeBtnNum.putExtra("txtNum", owner.adapter.medias.size() + owner.adapter.context.getString(R.string.txt_diary));
        owner.adapter.context.sendBroadcast(changeBtnNum);
    }
}
