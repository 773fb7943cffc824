/*
 * Runs when the user confirms deleting an audio item. It deletes the row in the files table whose
 * _data equals the item's path. Only if exactly one row went does it delete the audio file and its
 * stored twin, drop the item from the adapter and show a toast. A count broadcast is sent
 * afterwards either way.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.garrirex.diary.R;
import com.garrirex.diary.StoragePaths;

import java.io.File;

class AudioDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AudioItemLongClickListener parent;
    final int position;

    AudioDeleteConfirmListener(AudioItemLongClickListener parent, int index) {
        this.parent = parent;
        this.position = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        File databaseFile = new File(StoragePaths.databasePath);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        // The row is matched on the full stored path, and the database is closed before any file
        // work starts.
        int deleted = database.delete("files", "_data=?", new String[]{parent.adapter.medias.get(position).getPath()});
        database.close();
        // If zero or several rows matched, the files and the list are left untouched, but the
        // broadcast below still goes out.
        if (deleted == 1) {
            String audioPath = parent.adapter.medias.get(position).getPath();
            String storedPath = StoragePaths.filesDir + audioPath.substring(audioPath.lastIndexOf("/") + 1);
            // For example, /sd/rec/a.amr gives filesDir + a.amr and then filesDir + a. The name
            // must contain a dot, or lastIndexOf gives -1 for the cut.
            String storedPathWithoutExt = storedPath.substring(0, storedPath.lastIndexOf("."));
            File audioFile = new File(audioPath);
            if (audioFile.exists()) {
                audioFile.delete();
            }
            File storedFile = new File(storedPathWithoutExt);
            if (storedFile.exists()) {
                storedFile.delete();
            }
            // The list shrinks first, then the view is told which slot went and that every later
            // position shifted down.
            parent.adapter.medias.remove(position);
            parent.adapter.notifyItemRemoved(position);
            parent.adapter.notifyItemRangeChanged(position, parent.adapter.medias.size());
            Toast.makeText(parent.adapter.context, R.string.at_deleted, Toast.LENGTH_SHORT).show();
        }
        // This is sent whether or not anything was deleted. It carries the current list size
        // joined to the localized audio label, for example 3 followed by the label.
        Intent intent = new Intent("com.garrirex.skmj.audioNum");
        intent.putExtra("audioNum", parent.adapter.medias.size() + parent.adapter.context.getString(R.string.audio));
        parent.adapter.context.sendBroadcast(intent);
    }
}
