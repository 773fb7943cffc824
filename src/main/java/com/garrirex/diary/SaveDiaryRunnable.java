/*
 * Writes a video thumbnail from source to target, then encrypts target into backup with a
 * DesFileCipher keyed by the activity's key; failures in cipher setup or encryption are only
 * printed.
 */
package com.garrirex.diary;

import java.io.File;

class SaveDiaryRunnable implements Runnable {
    private final DiaryWriteActivity activity;
    private final String source;
    private final String target;
    private final String backup;

    SaveDiaryRunnable(DiaryWriteActivity activity, String source, String target, String backup) {
        this.activity = activity;
        this.source = source;
        this.target = target;
        this.backup = backup;
    }

    @Override
    public void run() {
        new MediaUtils().saveVideoThumbnail(source, target);
        try {
            DesFileCipher cipher = new DesFileCipher(activity.key);
            // Encryption is skipped when saveVideoThumbnail left no file at target.
            if (new File(target).exists()) {
                cipher.encryptFile(target, backup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
