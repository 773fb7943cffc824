/*
 * Runnable carrying one fixed percentage that, when run, sets the owning fragment's progress view
 * to it and labels it like "42%".
 */
package com.garrirex.diary;

class AudioProgressUpdaterOne implements Runnable {
    final FragmentAudioF.DesFileCipher cipher;
    final int progress;

    AudioProgressUpdaterOne(FragmentAudioF.DesFileCipher desFileCipher, int i) {
        cipher = desFileCipher;
        progress = i;
    }

    @Override
    public void run() {
        cipher.fragment.progressView.setProgress(progress);
        cipher.fragment.progressView.setText(progress + "%");
    }
}
