/*
 * Runnable for the UI thread that shows a percentage on the fragment's progressView; for example,
 * 42 sets the progress to 42 and the text to "42%".
 */
package com.garrirex.diary;

/**
 * 在UI线程中更新进度显示的内容
 */
class ProgressUpdateRunnable implements Runnable {
    final FragmentImageF.DesFileCipher holder;
    final int progress;

    ProgressUpdateRunnable(FragmentImageF.DesFileCipher holder, int progress) {
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        holder.fragment.progressView.setProgress(progress);
        holder.fragment.progressView.setText(progress + "%");
    }
}
