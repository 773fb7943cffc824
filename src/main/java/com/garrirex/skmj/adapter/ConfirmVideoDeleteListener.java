/*
 * Runs when the video delete dialog is confirmed. It deletes the media's row from the files table.
 * Only if exactly one row went does it delete the video file and two thumbnails named after it,
 * remove the list entry and notify the grid. A count broadcast follows in every case.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.garrirex.diary.R;

import java.io.File;

class ConfirmVideoDeleteListener implements DialogInterface.OnClickListener {
    final VideoDeleteClickListener owner;
    final int position;

    ConfirmVideoDeleteListener(VideoDeleteClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(com.garrirex.diary.StoragePaths.databasePath), null);
        int deletedRows = sqLiteDatabase.delete("files", "_data=?", new String[]{owner.adapter.medias.get(position).getPath()});

        if (deletedRows == 1) {
            //将相关文件删除
            String videoPath = owner.adapter.medias.get(position).getPath();
            // These are the paths GridVideoAdapter builds when it makes thumbnails; e.g.
            // '/v/clip.mp4' maps to '.../0xu1/clip.mp4.v' and '.../0xu3/clip.mp4.v'.
            String thumbPath = com.garrirex.diary.StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + videoPath.substring(videoPath.lastIndexOf("/")) + ".v";
            String encryptedThumbPath = com.garrirex.diary.StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + videoPath.substring(videoPath.lastIndexOf("/")) + ".v";


            // Either the plain file or, when that is absent, its '.e' counterpart is deleted,
            // never both.
            File fileDelete = new File(videoPath);
            if (fileDelete.exists()) {
                fileDelete.delete();
            } else {
                fileDelete = new File(videoPath + ".e");
                if (fileDelete.exists()) {
                    fileDelete.delete();
                }
            }

            fileDelete = new File(thumbPath);
            if (fileDelete.exists()) {
                fileDelete.delete();
            }
            fileDelete = new File(encryptedThumbPath);
            if (fileDelete.exists()) {
                fileDelete.delete();
            }


            owner.adapter.medias.remove(position);
            owner.adapter.notifyItemRemoved(position);
            // Refreshes the cells after the removed one so their bound positions match the
            // shortened list.
            owner.adapter.notifyItemRangeChanged(position, owner.adapter.medias.size());

            Toast.makeText(owner.adapter.context, R.string.delete_success, Toast.LENGTH_SHORT).show();
        }

        Intent changeBtnNum = new Intent("com.garrirex.skmj.videoNum");
        // Extra 'videoNum' holds the remaining count followed by a label string.
        changeBtnNum.putExtra("videoNum", owner.adapter.medias.size() + owner.adapter.context.getString(R.string.txt_diary));
        owner.adapter.context.sendBroadcast(changeBtnNum);
    }
}
