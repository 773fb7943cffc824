/*
 * Background job that writes a video thumbnail from sourcePath to filePath and then encrypts that
 * thumbnail into thumbPath with a DesFileCipher keyed by the activity's password.
 */
package com.garrirex.diary;

import java.io.File;

class DiaryFileCopyTask implements Runnable {
    final DiaryEditActivity activity;
    final String sourcePath;
    final String filePath;
    final String thumbPath;


    DiaryFileCopyTask(DiaryEditActivity activity, String sourcePath, String filePath, String thumbPath) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.filePath = filePath;
        this.thumbPath = thumbPath;
    }

    public void run() {
        MediaUtils mediaUtils = new MediaUtils();
        mediaUtils.saveVideoThumbnail(sourcePath, filePath);
        try {
            DesFileCipher cipher = new DesFileCipher(activity.password);
            File thumbFile = new File(filePath);
            // Encryption is tried only when the thumbnail exists; any cipher exception is printed
            // and swallowed, so the caller gets no sign of failure and thumbPath may be absent.
            if (thumbFile.exists()) cipher.encryptFile(filePath, thumbPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
