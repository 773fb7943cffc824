/*
 * Main-thread update for the fragment's progressView. It shows 100% once encryptedBytes has
 * reached target, and otherwise shows the precomputed percent.
 */
package com.garrirex.diary;

/**
 * 更新导出进度
 */
class ProgressUpdateRunnable2 implements java.lang.Runnable {

    final FragmentTxt.DesCipher task;
    final long target;
    final int percent;

    ProgressUpdateRunnable2(FragmentTxt.DesCipher decryptTask, long exportedBytes, int progress) {
        this.task = decryptTask;
        this.target = exportedBytes;
        this.percent = progress;
    }

    @Override
    public void run() {
        // Uses >=, so a count that overshoots still shows 100. For example, target 500 with 520
        // bytes done shows 100%.
        if (this.task.fragment.encryptedBytes >= this.target) {
            // 导出完成
            this.task.fragment.progressView.setProgress(100);
            this.task.fragment.progressView.setText("100%");

        } else {
            this.task.fragment.progressView.setProgress(this.percent);
            this.task.fragment.progressView.setText(this.percent + "%");
        }
    }
}
