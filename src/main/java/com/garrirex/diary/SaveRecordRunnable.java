package com.garrirex.diary;

/**
 * Decrypts an image of the diary into the cache folder so the reader can show it.
 */
class SaveRecordRunnable implements Runnable {
    final ShowDiaryActivity activity;
    final String inPath;
    final String outPath;

    SaveRecordRunnable(ShowDiaryActivity activity, String inPath, String outPath) {
        this.activity = activity;
        this.inPath = inPath;
        this.outPath = outPath;
    }

    @Override
    public void run() {
        try {
            // A failure is only logged, so the caller cannot tell from here whether the output was
            // written.
            new DesFileCipher(activity.key).decryptFile(inPath, outPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
