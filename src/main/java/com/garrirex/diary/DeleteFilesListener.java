/*
 * Handles a dialog button. It deletes every file listed in the fragment's paths, shows a running
 * count in loadingText, and asks MediaUtils to rescan each path. It then hides the progress views
 * and shows a completion toast. Afterwards it sends a message to the fragment's countdownHandler
 * one second later and enables the moveOut and space buttons at once. EnableButtonsRunnable2
 * enables the moveIn and spareTextL controls ten seconds later. Finally paths is cleared.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class DeleteFilesListener implements DialogInterface.OnClickListener {
    final VideoImportDoneTask owner;

    DeleteFilesListener(VideoImportDoneTask doneTask) {
        owner = doneTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        int totalCount = owner.importTask.fragment.paths.size();
        owner.importTask.fragment.progressLayout.setVisibility(View.VISIBLE);
        owner.importTask.fragment.loadingText.setVisibility(View.VISIBLE);
        int processedCount = 0;

        for (int i = 0; i < owner.importTask.fragment.paths.size(); ++i) {
            File file = new File(owner.importTask.fragment.paths.get(i));
            // The result of delete is ignored, so the count also advances for a file that could
            // not be removed.
            file.delete();
            ++processedCount;
            // With three paths the text reads the delete string followed by 1/3, then 2/3, then
            // 3/3.
            owner.importTask.fragment.loadingText.setText(
                    owner.importTask.fragment.getString(R.string.str_delete) + processedCount + "/" + totalCount);
            MediaUtils.scanMediaFile(
                    owner.importTask.fragment.getActivity(), owner.importTask.fragment.paths.get(i));
        }

        owner.importTask.fragment.progressLayout.setVisibility(View.GONE);
        owner.importTask.fragment.loadingText.setVisibility(View.GONE);
        owner.importTask.fragment.showToast(owner.importTask.fragment.getString(R.string.str_delete_finished));

        // The message carries what 88888, arg1 0, arg2 1 and obj 10000, and is delivered after
        // 1000 ms.
        Message message = owner.importTask.fragment.countdownHandler.obtainMessage();
        message.arg1 = 0;
        message.arg2 = 1;
        message.what = 88888;
        message.obj = 10000;
        owner.importTask.fragment.countdownHandler.sendMessageDelayed(message, 1000L);

        owner.importTask.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        owner.importTask.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        new Handler().postDelayed(new EnableButtonsRunnable2(this), 10000L);

        owner.importTask.fragment.paths.clear();
    }
}
