/*
 * Handles the yes button of the dialog asking whether to delete files after an import. It deletes
 * each path in the host's selectedNames, shows a count in statusText and passes each path to
 * MediaUtils.scanMediaFile. It then hides the progress views, shows a toast, posts a delayed
 * message to countdownHandler, and schedules EnableButtonsTask. The host is reached through
 * owner.owner.txt, the txt of the MediaImportTask behind the ShowDeleteDialogTask.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class DeleteCacheClickListener implements DialogInterface.OnClickListener {
    final ShowDeleteDialogTask owner;
    DeleteCacheClickListener(ShowDeleteDialogTask showDeleteDialogTask) {
        owner = showDeleteDialogTask;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // total is read before the loop, so the status reads progress/total, e.g. 2/5 after the
        // second of five files.
        int total = owner.owner.txt.selectedNames.size();
        owner.owner.txt.progressLayout.setVisibility(View.VISIBLE);
        owner.owner.txt.statusText.setVisibility(View.VISIBLE);
        int progress = 0;
        for (int j = 0; j < owner.owner.txt.selectedNames.size(); j++) {
            String mCurrentFile = owner.owner.txt.selectedNames.get(j);
            File mFile = new File(mCurrentFile);
            // The result of delete is not checked; progress advances whether or not the file was
            // removed.
            mFile.delete();
            progress++;
            owner.owner.txt.statusText.setText(owner.owner.txt.getString(R.string.saving)
                    + String.valueOf(progress) + "/" + total);
            MediaUtils.scanMediaFile(owner.owner.txt.getActivity(), owner.owner.txt.selectedNames.get(j));
        }
        owner.owner.txt.progressLayout.setVisibility(View.GONE);
        owner.owner.txt.statusText.setVisibility(View.GONE);
        String tipFileDeleted = owner.owner.txt.getString(R.string.file_deleted);
        owner.owner.txt.showToast(tipFileDeleted);
        // The message carries arg1 0, arg2 1, what 88888 and obj 10000 and reaches
        // countdownHandler after 1000 ms; the handler decides what these mean.
        Message message = owner.owner.txt.countdownHandler.obtainMessage();
        int position = 0;
        message.arg1 = position;
        int LEFT = 1;
        message.arg2 = LEFT;
        int ACTION_ID = 88888;
        message.what = ACTION_ID;
        message.obj = 10000;
        owner.owner.txt.countdownHandler.sendMessageDelayed(message, 1000);
        owner.owner.txt.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        owner.owner.txt.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        Handler mHandler = new Handler();
        // EnableButtonsTask gets this listener so it can reach the host through the same owner
        // chain, and runs 10000 ms later.
        mHandler.postDelayed(new EnableButtonsTask(this), 10000);
        // The list is cleared only after the loop and the scan calls, which both read it by index.
        owner.owner.txt.selectedNames.clear();
    }
}
