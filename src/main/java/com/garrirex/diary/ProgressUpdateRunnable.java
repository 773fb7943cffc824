package com.garrirex.diary;

/**
 * 在UI线程中更新进度显示的内容
 */
class ProgressUpdateRunnable implements Runnable {
    final FragmentImageF.ProgressTask holder;
    final int progress;

    ProgressUpdateRunnable(FragmentImageF.ProgressTask holder, int progress) {
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        holder.this$0.progressView.setProgress(progress);
        holder.this$0.progressView.setText(progress + "%");
    }
}
