/*
 * Background task that decrypts each file in the 0xu3 folder under StoragePaths.storageRoot into
 * the 0xu1 folder, keeping its file name. It uses the DesFileCipher it was given.
 */
package com.garrirex.diary;

import java.io.File;

class CopyFilesTask implements Runnable {

    IndexActivity activity;
    DesFileCipher cipher;

    CopyFilesTask(IndexActivity activity, DesFileCipher cipher) {
        this.activity = activity;
        this.cipher = cipher;
    }

    @Override
    public void run() {
        String plainDir = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1";
        String desFilePath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3";

        if (!desFilePath.endsWith(File.separator)) {
            desFilePath = desFilePath + File.separator;
        }

        File desFile = new File(desFilePath);
        File[] files = desFile.listFiles();

        // listFiles returns null when the folder is missing or cannot be listed, and then nothing
        // is copied.
        if (null != files) {
            for (int i = 0; i < files.length; i++) {
                // Each file is decrypted in its own try, so one failure is only logged and the
                // loop moves on to the next file.
                try {
                    String fPath = files[i].getAbsolutePath();
                    // fName keeps its leading "/", so appending it to plainDir gives a full path.
                    String fName = fPath.substring(fPath.lastIndexOf("/"));
                    cipher.decryptFile(files[i].getAbsolutePath(), plainDir + fName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
