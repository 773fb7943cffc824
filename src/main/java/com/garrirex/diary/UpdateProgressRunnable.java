/*
 * Shows one percentage on the progress view, as its progress and as text, e.g. 42 becomes "42%".
 */
package com.garrirex.diary;

class UpdateProgressRunnable implements Runnable {
    private final FragmentVideo video;
    private final int progress;

    UpdateProgressRunnable(FragmentVideo video, int progress) {
        this.video = video;
        this.progress = progress;
    }

    public void run() {
        video.progressView.setProgress(progress);
        video.progressView.setText(progress + "%");
    }
}
