/*
 * Encrypts each file found in 0xu1 into 0xu3 under the same name. Encryption is skipped when a
 * file of that name already exists there, and the source is deleted in both cases.
 */
package com.garrirex.diary;

import java.io.File;

class MoveFilesTask implements Runnable {
    final MediaUtils appUtil;
    final DesFileCipher cipher;

    MoveFilesTask(MediaUtils util, DesFileCipher desCipher) {
        appUtil = util;
        cipher = desCipher;
    }

    @Override
    public void run() {
        String sourceDirectory = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1";
        String encryptedDir = StoragePaths.storageRoot + "/.skmj_files/files0/0xu3";
        String sourceWithSeparator = sourceDirectory;

        if (!sourceWithSeparator.endsWith(File.separator)) {
            sourceWithSeparator = sourceWithSeparator + File.separator;
        }

        File sourceDir = new File(sourceWithSeparator);
        File[] fileList = sourceDir.listFiles();

        if (null != fileList) {
            for (int i = 0; i < fileList.length; i++) {
                try {
                    // The substring keeps the leading "/": ".../0xu1/x.dat" gives "/x.dat", so
                    // appending it to encryptedDir forms a full path.
                    String fileName = fileList[i].getAbsolutePath().substring(fileList[i].getAbsolutePath().lastIndexOf("/"));
                    File targetFile = new File(encryptedDir + fileName);
                    if (!targetFile.exists()) {
                        cipher.encryptFile(fileList[i].getAbsolutePath(), encryptedDir + fileName);
                    }
                    // If encryptFile throws, this delete is skipped and the source remains; the
                    // catch lets the loop continue.
                    fileList[i].delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
