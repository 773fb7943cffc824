/*
 * Runs when the image delete dialog is confirmed. It removes the media's row from the files2 table
 * and deletes up to four derived files. It then drops the list entry, notifies the grid, shows a
 * toast and broadcasts the new count. The position is the one captured when the dialog was built.
 */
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
        // The returned row count is ignored, so the file deletions below run even when no row
        // matched the path.
        sqLiteDatabase.delete("files2", "_data=?", new String[]{owner.adapter.medias.get(position).getPath()});

        //将相关文件删除
        String thumbPath = owner.adapter.medias.get(position).getPath();
        // Swap the extension for '.i'; e.g. '/a/b/pic.jpg' becomes '/a/b/pic.i'. The path must
        // contain a dot, or substring(0, -1) throws.
        thumbPath = thumbPath.substring(0, thumbPath.lastIndexOf(".")) + ".i";

        // fileName keeps its leading slash, here '/pic.i', so it can be appended straight onto the
        // 0xu2 and 0xu3 directories.
        String fileName = thumbPath.substring(thumbPath.lastIndexOf("/"));

        String copyPath = com.garrirex.diary.StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + fileName;
        copyPath = copyPath.substring(0, copyPath.lastIndexOf(".")) + ".i";

        String encryptedThumbPath = com.garrirex.diary.StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + fileName;
        encryptedThumbPath = encryptedThumbPath.substring(0, encryptedThumbPath.lastIndexOf(".")) + ".i";

        // substring(1, ...) drops both the slash and the extension, so the example gives filesDir
        // + 'pic'.
        String encryptedPath = com.garrirex.diary.StoragePaths.filesDir + fileName.substring(1, fileName.lastIndexOf("."));

        File fileDelete = new File(thumbPath);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        fileDelete = new File(copyPath);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        fileDelete = new File(encryptedThumbPath);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        fileDelete = new File(encryptedPath);
        if (fileDelete.exists()) {
            fileDelete.delete();
        }
        owner.adapter.medias.remove(position);
        // notifyItemRangeChanged makes the cells that shifted up rebind with their new positions.
        owner.adapter.notifyItemRemoved(position);
        owner.adapter.notifyItemRangeChanged(position, owner.adapter.medias.size());

        Toast.makeText(owner.adapter.context, R.string.delete_success, Toast.LENGTH_SHORT).show();

        Intent changeBtnNum = new Intent("com.garrirex.skmj.fn");
        // Extra 'n' is the remaining count followed by a label; with 3 images left it is '3' plus
        // the write_select_picture string.
        changeBtnNum.putExtra("n", owner.adapter.medias.size() + owner.adapter.context.getString(R.string.write_select_picture));
        owner.adapter.context.sendBroadcast(changeBtnNum);
    }
}
