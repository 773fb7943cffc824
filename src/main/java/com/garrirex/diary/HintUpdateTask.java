package com.garrirex.diary;

/**
 * Updates the status text of the video screen with the count, built from two strings around
 * countText, on the UI thread.
 */
class HintUpdateTask implements Runnable {
    final MoveFilesRunnable hintHost;

    HintUpdateTask(MoveFilesRunnable hintHost2) {
        this.hintHost = hintHost2;
    }

    @Override
    public void run() {
        String text = this.hintHost.video.getString(2131755113) + this.hintHost.video.progress + this.hintHost.video.getString(2131755133);
        this.hintHost.video.loadingText.setText(text);
    }
}
