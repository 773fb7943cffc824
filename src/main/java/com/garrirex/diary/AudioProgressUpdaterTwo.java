/*
 * Runnable holding a percentage captured at construction; running it writes that value to the
 * fragment's progress view, both as bar value and "N%" text.
 */
package com.garrirex.diary;

class AudioProgressUpdaterTwo implements Runnable {
    final FragmentAudioF.DesFileCipher cipher;
    final int progress;

    AudioProgressUpdaterTwo(FragmentAudioF.DesFileCipher desFileCipher, int i) {
        cipher = desFileCipher;
        progress = i;
    }

    @Override
    public void run() {
        cipher.fragment.progressView.setProgress(progress);
        cipher.fragment.progressView.setText(progress + "%");
    }
}
