/*
 * Runs when the user confirms deletion. It deletes each path in the fragment's pendingPaths on the
 * calling thread, updates a count as it goes and asks the media scanner to rescan each path, then
 * shows a toast. Afterwards it posts a delayed message to countdownHandler, re-enables two
 * buttons, schedules RestoreButtonsRunnable for ten seconds later and empties pendingPaths, so one
 * confirmation uses up the whole list.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

/**
 * 删除选中文件的确认监听类
 */
class DeleteFilesConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ShowDeleteDialogRunnable task;
    DeleteFilesConfirmListener(ShowDeleteDialogRunnable runnable) {
        this.task = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int max = this.task.holder.fragment.pendingPaths.size();
        this.task.holder.fragment.progressLayout.setVisibility(View.VISIBLE);
        this.task.holder.fragment.progressText.setVisibility(View.VISIBLE);
        int current = 0;
        for (int i = 0; i < this.task.holder.fragment.pendingPaths.size(); i++) {
            String value = this.task.holder.fragment.pendingPaths.get(i);
            File file = new File(value);
            // The result of delete() is not checked. A file that is not removed still advances
            // current and is still rescanned.
            file.delete();
            current++;
            // The text is the progress label followed by current/max. For example, the second of
            // five files shows 2/5.
            this.task.holder.fragment.progressText.setText(this.task.holder.fragment.getString(R.string.progress) + String.valueOf(current) + '/' + max);
            MediaUtils.scanMediaFile(this.task.holder.fragment.getActivity(), this.task.holder.fragment.pendingPaths.get(i));
        }
        this.task.holder.fragment.progressLayout.setVisibility(View.GONE);
        this.task.holder.fragment.progressText.setVisibility(View.GONE);
        FragmentDoc fragment = this.task.holder.fragment;
        String deletedText = fragment.getString(R.string.deleted);
        fragment.showToast(deletedText);
        // The message fields set here reach countdownHandler after a one-second delay.
        Message message = this.task.holder.fragment.countdownHandler.obtainMessage();
        message.arg1 = 0;
        message.arg2 = 1;
        message.what = 88888;
        message.obj = 10000;
        this.task.holder.fragment.countdownHandler.sendMessageDelayed(message, 1000L);
        Activity activity = this.task.holder.fragment.getActivity();
        boolean enabled = true;
        activity.findViewById(R.id.moveOutButton).setEnabled(enabled);
        Activity activity2 = this.task.holder.fragment.getActivity();
        activity2.findViewById(R.id.spaceButton).setEnabled(enabled);
        (new Handler()).postDelayed(new RestoreButtonsRunnable(this), 10000);
        // The list is cleared last, after the loop and the scans have read every entry.
        this.task.holder.fragment.pendingPaths.clear();

    }
}
