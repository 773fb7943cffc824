/*
 * Sets a FragmentImage's progress view to one fixed value, both the bar and its label; for
 * example, 42 shows as bar 42 with text 42%.
 */
package com.garrirex.diary;

class ImageProgressPostTask implements Runnable {

    final FragmentImage.FileCipher copier;
    final int progress;


    ImageProgressPostTask(FragmentImage.FileCipher copier, int progress) {
        this.copier = copier;
        this.progress = progress;
    }

    @Override
    public void run() {
        copier.outer.progressView.setProgress(progress);
        copier.outer.progressView.setText(progress + "%");
    }
}
