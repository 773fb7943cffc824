/*
 * Runnable that shows a copy percentage on the fragment's progress view, setting both the bar
 * value and a label such as 42%; because it touches views, it must run on the main thread.
 */
package com.garrirex.diary;

class CopyProgressNotifier implements Runnable {
        final FragmentDoc.FileCipher owner;
        final int percent;

        CopyProgressNotifier(FragmentDoc.FileCipher cipher, int progressValue) {
            owner = cipher;
            percent = progressValue;
        }

        @Override
        public void run() {
            owner.fragment.progressView.setProgress(percent);
            owner.fragment.progressView.setText(percent + "%");
        }
    }
