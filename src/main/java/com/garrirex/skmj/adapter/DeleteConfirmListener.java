/*
 * Handles delete confirmation by removing the media's database row and deleting its derived ".i"
 * files and its file under StoragePaths.filesDir. It then removes the item from the adapter list,
 * sends change notifications and broadcasts the new count. Every path is read from the list before
 * the item is removed, because the removal shifts the index.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.garrirex.diary.R;
import com.garrirex.diary.StoragePaths;

import java.io.File;

/**
 * 删除确认对话框确定按钮点击监听器
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    final int position;

    DeleteConfirmListener(DeleteClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), (SQLiteDatabase.CursorFactory) null);
        // The adapter's path field picks the table: "f" means files2 and anything else means
        // files. The row is matched on _data against the media path.
        if (parent.adapter.path.equals("f")) {
            db.delete("files2", "_data=?", new String[]{parent.adapter.medias.get(position).getPath()});
        } else {
            db.delete("files", "_data=?", new String[]{parent.adapter.medias.get(position).getPath()});
        }
        String iPath = parent.adapter.medias.get(position).getPath();
        // For example, "/d/photo.jpg" gives iPath "/d/photo.i" and fileName2 "/photo.i", so the
        // copies are root + ".../0xu2/photo.i" and ".../0xu3/photo.i", and filePath is filesDir +
        // "photo". The path needs a dot, or lastIndexOf returns -1 and substring throws.
        iPath = iPath.substring(0, iPath.lastIndexOf(".")) + ".i";
        String fileName2 = iPath.substring(iPath.lastIndexOf("/"));
        String u2Path = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + fileName2;
        u2Path = u2Path.substring(0, u2Path.lastIndexOf(".")) + ".i";
        String u3Path = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + fileName2;
        u3Path = u3Path.substring(0, u3Path.lastIndexOf(".")) + ".i";
        String filePath = StoragePaths.filesDir + fileName2.substring(1, fileName2.lastIndexOf("."));
        File iFile = new File(iPath);
        if (iFile.exists()) iFile.delete();
        iFile = new File(u2Path);
        if (iFile.exists()) iFile.delete();
        iFile = new File(u3Path);
        if (iFile.exists()) iFile.delete();
        iFile = new File(filePath);
        if (iFile.exists()) iFile.delete();
        parent.adapter.medias.remove(position);
        parent.adapter.notifyItemRemoved(position);
        // The items from the removed index onward are rebound so that they show their shifted
        // positions.
        parent.adapter.notifyItemRangeChanged(position, parent.adapter.medias.size());
        Toast.makeText(parent.adapter.context, R.string.delete_success, Toast.LENGTH_SHORT).show();

        /*更新文件数，发送广播*/
        Intent intent = new Intent("com.garrirex.skmj.n");
        // The extra holds the remaining count followed by the write_select_picture text.
        intent.putExtra("n", parent.adapter.medias.size() + parent.adapter.context.getString(R.string.write_select_picture));
        parent.adapter.context.sendBroadcast(intent);
    }
}
