/*
 * Restores selected videos from the files2 table on a worker thread. For each row it first turns a
 * pending .e file back into the stored file with xorFileHeader, then copies the stored file to a
 * free path at its old location through the fragment's copyFile, and on success deletes the stored
 * file, its row and two companion files. Per-item progress is posted to loadingText; a summary
 * and, two seconds later, VideoRestoreDone follow the loop.
 */
package com.garrirex.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class VideoRestoreTask implements Runnable {
   final SQLiteDatabase database;
   final FragmentVideoF fragment;
   final int total;

   VideoRestoreTask(FragmentVideoF fragment, SQLiteDatabase database, int total) {
      this.fragment = fragment;
      this.database = database;
      this.total = total;
   }

   public void run() {
      // selectedPaths goes straight into the IN clause, so it must already hold a comma-separated
      // list of quoted values.
      Cursor cursor = this.database.rawQuery("select size,old_file_path,new_file_path from files2 where _data in (" + this.fragment.selectedPaths + ")", null);
      int count = cursor.getCount();
      long totalSize = 0L;
      // Rows of 100 and 250 bytes give totalSize 350, which is passed unchanged to every copyFile
      // call; copiedBytes is reset before the sum.
      this.fragment.copiedBytes = 0L;
      if (cursor.moveToFirst()) {
         for(int i = 0; i < count; ++i) {
            totalSize += cursor.getLong(cursor.getColumnIndex("size"));
            cursor.moveToNext();
         }
      }

      try {
         DesFileCipher cipher = new DesFileCipher(this.fragment.recordId);
         if (cursor.moveToFirst()) {
            int index = 0;

            while(index < count) {
               // Incremented before being published, so three rows show 1, 2 and 3.
               ++index;
               this.fragment.progress = index;
               this.fragment.loadingText.post(new VideoProgressTextTask(this));
               String newPath = cursor.getString(cursor.getColumnIndex("new_file_path"));
               // For newPath /x/abc the .e form is /x/abc.e.
               String encryptedPath = newPath + ".e";
               String oldPath = cursor.getString(cursor.getColumnIndex("old_file_path"));
               String targetPath = oldPath;
               while ((new File(targetPath)).exists()) {
                  // The location is taken, so a suffix is added to the file name
                  String dir = targetPath.substring(0, targetPath.lastIndexOf("/"));
                  // Example: with /sdcard/Movies/v.mp4 taken, the next try is /sdcard/Movies/v
                  // plus a generated suffix plus .mp4, repeated until no file exists there.
                  String name = targetPath.substring(targetPath.lastIndexOf("/"));
                  String baseName = name.substring(0, name.lastIndexOf(".")) + (new MediaUtils()).generateSuffix();
                  targetPath = dir + baseName + name.substring(name.lastIndexOf("."));
               }

               String targetDir = targetPath.substring(0, targetPath.lastIndexOf("/"));
               File dirFile = new File(targetDir);
               // The target folder is created so copyFile has somewhere to write if the old folder
               // is gone.
               if (!dirFile.exists()) {
                  dirFile.mkdirs();
               }

               File encryptedFile = new File(encryptedPath);
               // Both companion paths take the stored name including its slash, such as /abc, and
               // append .v under two different fixed folders.
               String firstThumbPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1" + newPath.substring(newPath.lastIndexOf("/")) + ".v";
               String secondThumbPath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3" + newPath.substring(newPath.lastIndexOf("/")) + ".v";
               // The rename happens only when xorFileHeader reports success; otherwise the .e file
               // is left as is and the check below uses whatever already sits at newPath.
               if (encryptedFile.exists() && cipher.xorFileHeader(encryptedPath)) {
                  encryptedFile.renameTo(new File(newPath));
               }

               File storedFile = new File(newPath);
               // Deleting the stored file, the row and both companions depends on copyFile
               // returning true; a failed copy keeps everything in place.
               if (storedFile.exists() && this.fragment.copyFile(newPath, targetPath, totalSize)) {
                  storedFile.delete();
                  this.database.execSQL("delete from files2 where new_file_path = ?", new Object[]{newPath});
                  File thumbFile = new File(firstThumbPath);
                  if (thumbFile.exists()) {
                     thumbFile.delete();
                  }

                  thumbFile = new File(secondThumbPath);
                  if (thumbFile.exists()) {
                     thumbFile.delete();
                  }
               }

               // Media scanning runs for targetPath on every row, copied or not.
               MediaUtils.scanMediaFile(this.fragment.getActivity(), targetPath);
               cursor.moveToNext();
            }
         }

         cursor.close();
         this.fragment.loadingText.post(new VideoRestoreSummaryText(this));
         // The delay keeps the text from VideoRestoreSummaryText visible for two seconds before
         // VideoRestoreDone hides the widgets.
         this.fragment.loadingText.postDelayed(new VideoRestoreDone(this), 2000L);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
