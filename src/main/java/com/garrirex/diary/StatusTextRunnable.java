/*
 * Runnable that sets the fragment's statusText to startIndex placed between two string resources.
 * It reads startIndex when it runs, not when it is created, so it shows the latest count.
 */
package com.garrirex.diary;

/**
 * 显示处理的文件数
 */
class StatusTextRunnable implements Runnable {
    final MoveAudioFilesTask holder;

    StatusTextRunnable(MoveAudioFilesTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        String format = holder.fragment.getString(R.string.encrypt_media_status) +
                holder.fragment.startIndex +
                holder.fragment.getString(R.string.file_number);
        holder.fragment.statusText.setText(format);
    }
}
