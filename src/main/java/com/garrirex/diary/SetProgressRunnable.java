/*
 * Main-thread step that writes a given percent to the fragment's progressView, both as the bar
 * value and as a text label such as 40%.
 */
package com.garrirex.diary;

/**
 * 设置进度
 */
class SetProgressRunnable implements java.lang.Runnable {

    final FragmentTxt.DesCipher task;
    final int percent;

    SetProgressRunnable(FragmentTxt.DesCipher decryptTask, int progress) {
        this.task = decryptTask;
        this.percent = progress;
    }

    @Override
    public void run() {
        this.task.fragment.progressView.setProgress(this.percent);
        this.task.fragment.progressView.setText(this.percent + "%");
    }
}
