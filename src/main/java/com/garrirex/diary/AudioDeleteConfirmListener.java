/*
 * Handles the yes answer to the dialog shown after an audio import. It deletes each original file
 * recorded in the fragment's pathList while showing a running count, and passes each path to
 * MediaUtils.scanMediaFile. It then shows a completion toast, schedules a message on
 * countdownHandler and re-enables two activity buttons. Last, it clears pathList. The fragment is
 * reached through task.task: the import-done runnable, then the import task behind it.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class AudioDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final AudioImportDoneTask task;

    AudioDeleteConfirmListener(AudioImportDoneTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file;
        // count is taken once before the loop and used as the denominator of the n/count label.
        int count = task.task.fragment.pathList.size();

        task.task.fragment.progressLayout.setVisibility(View.VISIBLE);
        task.task.fragment.statusText.setVisibility(View.VISIBLE);
        int n = 0;
        for (int i = 0; i < task.task.fragment.pathList.size(); i++) {
            file = new File(task.task.fragment.pathList.get(i));
            file.delete();
            // The counter advances for every path, whether or not delete() removed the file.
            n++;
            // Example: with three paths the label ends in 1/3, then 2/3, then 3/3.
            task.task.fragment.statusText.setText(task.task.fragment.getString(R.string.deleting_original) + String.valueOf(n) + "/" + count);
            MediaUtils.scanMediaFile(task.task.fragment.getActivity(), task.task.fragment.pathList.get(i));
        }
        task.task.fragment.progressLayout.setVisibility(View.GONE);
        task.task.fragment.statusText.setVisibility(View.GONE);

        task.task.fragment.showCustomToast(task.task.fragment.getString(R.string.add_completed));

        // The message reaches countdownHandler one second later, with its fields set as they
        // stand.
        Message msg = task.task.fragment.countdownHandler.obtainMessage();
        msg.arg1 = 0;
        msg.arg2 = 1;
        msg.what = 88888;
        msg.obj = 10000;
        task.task.fragment.countdownHandler.sendMessageDelayed(msg, 1000);

        task.task.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        task.task.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);

        Handler enableHandler = new Handler();
        // A second delayed step runs EnableButtonsDelayedRunnable with this listener ten seconds
        // later.
        enableHandler.postDelayed(new EnableButtonsDelayedRunnable(this), 10000);
        // Clearing pathList last keeps the paths available to the loop above and stops a later
        // confirmation from deleting the same files again.
        task.task.fragment.pathList.clear();
    }

}
