/*
 * Runnable that rebuilds the restore hint from two string resources placed around the host's
 * current progress value and shows it in loadingText; as view code, it belongs on the UI thread.
 */
package com.garrirex.diary;

class HintUpdateTask implements Runnable {
    final MoveFilesRunnable hintHost;

    HintUpdateTask(MoveFilesRunnable hintHost2) {
        this.hintHost = hintHost2;
    }

    @Override
    public void run() {
        String text = this.hintHost.video.getString(R.string.readying_to_restore) + this.hintHost.video.progress + this.hintHost.video.getString(R.string.doc_media_progress_text);
        this.hintHost.video.loadingText.setText(text);
    }
}
