/*
 * Restores the audio records chosen in fragment.selectedPaths on a worker thread. It sums their
 * sizes, decrypts each stored file back to a free path at its old location through the fragment's
 * DesFileCipher, and when decryption succeeds removes the stored copy, its database row and the
 * file at thumbPath, then asks the media scanner to index the result. Per-item progress goes to
 * the fragment's statusText, and AudioRestoreDone follows two seconds after the final status to
 * refresh the list.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class AudioRestoreTask implements Runnable {
   final FragmentAudio fragment;
   final SQLiteDatabase database;
   final int requestId;

   AudioRestoreTask(FragmentAudio fragment, SQLiteDatabase database, int requestId) {
      this.fragment = fragment;
      this.database = database;
      this.requestId = requestId;
   }

   public void run() {
      // selectedPaths is pasted straight into the IN clause, so it must already be a
      // comma-separated list of quoted values.
      Cursor cursor = this.database.rawQuery("select size,old_file_path,new_file_path from files where _data in (" + this.fragment.selectedPaths + ")", (String[])null);
      int count = cursor.getCount();
      long totalSize = 0L;
      // The first pass only sums sizes: rows of 100 and 250 bytes give totalSize 350, and that
      // whole total goes to every decryptFile call below.
      this.fragment.elapsed = 0L;
      if (cursor.moveToFirst()) {
         for(int i = 0; i < count; ++i) {
            totalSize += cursor.getLong(cursor.getColumnIndex("size"));
            cursor.moveToNext();
         }
      }

      try {
         FragmentAudio.DesFileCipher cipher = this.fragment.new DesFileCipher(this.fragment.audioId);
         if (cursor.moveToFirst()) {
            int index = 0;

            while(index < count) {
               FragmentAudio audioFragment = this.fragment;
               // The index is bumped before it is published, so with three rows the progress shows
               // 1, 2 and 3 rather than starting at 0.
               ++index;
               audioFragment.progress = index;
               this.fragment.statusText.post(new ImageProgressTextTask(this));
               String newPath = cursor.getString(cursor.getColumnIndex("new_file_path"));
               String oldPath = cursor.getString(cursor.getColumnIndex("old_file_path"));
               String targetPath = oldPath;
               while ((new File(targetPath)).exists()) {
                  // The location is taken, so a suffix is added to the file name
                  String dir = targetPath.substring(0, targetPath.lastIndexOf("/"));
                  // Example: if /sdcard/Music/a.mp3 exists, dir is /sdcard/Music, name is /a.mp3
                  // and the next candidate is /sdcard/Music/a plus a generated suffix plus .mp3;
                  // the loop repeats until no file exists at the candidate.
                  String name = targetPath.substring(targetPath.lastIndexOf("/"));
                  String baseName = name.substring(0, name.lastIndexOf(".")) + (new MediaUtils()).generateSuffix();
                  targetPath = dir + baseName + name.substring(name.lastIndexOf("."));
               }

               // thumbPath joins the storage root, a fixed folder, the stored file's name
               // including its slash and a .a ending; for newPath /x/abc it ends in /abc.a.
               String thumbPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu2" + newPath.substring(newPath.lastIndexOf("/")) + ".a";
               String targetDir = targetPath.substring(0, targetPath.lastIndexOf("/"));
               File dirFile = new File(targetDir);
               // Parent folders of the target are created first so decryptFile can write there
               // even if the original folder is gone.
               if (!dirFile.exists()) {
                  dirFile.mkdirs();
               }

               File storedFile = new File(newPath);
               // Cleanup depends on decryptFile returning true; on false the stored file, its row
               // and the thumbPath file all stay in place.
               if (storedFile.exists() && cipher.decryptFile(newPath, targetPath, totalSize)) {
                  storedFile.delete();
                  this.database.execSQL("delete from files where new_file_path = ?", new Object[]{newPath});
                  File thumbFile = new File(thumbPath);
                  if (thumbFile.exists()) {
                     thumbFile.delete();
                  }
               }

               // The scan runs for targetPath whether or not decryption succeeded.
               MediaUtils.scanMediaFile(this.fragment.getActivity(), targetPath);
               cursor.moveToNext();
            }
         }

         cursor.close();
         this.fragment.statusText.post(new AudioRestoreStatus(this));
         // The two-second delay leaves the text from AudioRestoreStatus visible before
         // AudioRestoreDone hides the status view.
         this.fragment.statusText.postDelayed(new AudioRestoreDone(this), 2000L);
      } catch (Exception e) {
         e.printStackTrace();
         cursor.close();
      }

   }
}
