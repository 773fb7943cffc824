/*
 * Runnable that puts a copy percentage on the fragment's progress view as both the bar value and a
 * label such as 42%; since it changes views, it has to run on the main thread.
 */
package com.garrirex.diary;

class CopyProgressUpdateTask implements Runnable {
        final FragmentDoc.FileCipher owner;
        final int percent;

        CopyProgressUpdateTask(FragmentDoc.FileCipher cipher, int progressValue) {
            owner = cipher;
            percent = progressValue;
        }

        @Override
        public void run() {
            owner.fragment.progressView.setProgress(percent);
            owner.fragment.progressView.setText(percent + "%");
        }
    }
