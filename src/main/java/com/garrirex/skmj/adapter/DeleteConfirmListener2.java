/*
 * Runs when the document delete dialog is confirmed. It deletes the media's row from the files
 * table, removes its files from disk, drops the item from the adapter, and broadcasts the new
 * document count.
 */
package com.garrirex.skmj.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.garrirex.diary.StoragePaths;
import com.garrirex.diary.R;

import java.io.File;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

	final DocDeleteClickListener listener;

	final int position;

	DeleteConfirmListener2(DocDeleteClickListener listener,int position){
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
		// Disk cleanup and list removal run only when exactly one row matched; with zero or
		// several matches the list is left as it is.
		int result = db.delete("files", "_data=?", new String[]{listener.adapter.medias.get(position).getPath()});
		if (result == 1) {
			String path = listener.adapter.medias.get(position).getPath();
			String oldName = listener.adapter.medias.get(position).getOldName();
			// Replaces the stored path's extension with oldName's: path /d/abc.dat with oldName
			// a.jpg gives /d/abc.jpg. Both strings need a dot, or substring throws.
			String suffix = oldName.substring(oldName.lastIndexOf("."));//获取后缀
			path = path.substring(0, path.lastIndexOf("."));//去除后缀
			path = path + suffix;
			new File(path).delete();
			// Keeps only the file name and puts it under filesDir, then drops its extension, so
			// /d/abc.jpg leads to filesDir + abc.
			path = path.substring(path.lastIndexOf("/") + 1);
			path = StoragePaths.filesDir + path;
			String path2 = path.substring(0, path.lastIndexOf("."));//去除后缀
			File file = new File(path2);
			if (file.exists()) {
				file.delete();
			}
			listener.adapter.medias.remove(position);
			listener.adapter.notifyItemRemoved(position);
			listener.adapter.notifyItemRangeChanged(position, listener.adapter.medias.size());
			Toast.makeText(listener.adapter.context, R.string.deleteSuccessMsg, Toast.LENGTH_SHORT).show();
		}
		// Sent whether or not a row was deleted, with the remaining count followed by the
		// docNumMsg text.
		Intent intent = new Intent("com.garrirex.skmj.docNum");
		intent.putExtra("docNum", listener.adapter.medias.size() + listener.adapter.context.getString(R.string.docNumMsg));
		listener.adapter.context.sendBroadcast(intent);
	}
}
