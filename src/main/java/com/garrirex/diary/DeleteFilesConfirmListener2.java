/*
 * Runs when, after an import, the user agrees to delete the originals. Each path in selectedPaths
 * is deleted and rescanned, then a toast is shown and a countdown message is queued. Two buttons
 * are re-enabled at once and two after a delay, and the list is emptied.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class DeleteFilesConfirmListener2 implements DialogInterface.OnClickListener {

    ImportFinishTask2 holder;

    DeleteFilesConfirmListener2(ImportFinishTask2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < holder.holder.fragment.selectedPaths.size(); i++) {
            new File(holder.holder.fragment.selectedPaths.get(i)).delete();
            FragmentImageF.scanFile(holder.holder.fragment.getActivity(), holder.holder.fragment.selectedPaths.get(i));
        }

        FragmentImageF fragmentImageF = holder.holder.fragment;
        fragmentImageF.showToast(fragmentImageF.getString(R.string.remove_file_removed));

        Message message = fragmentImageF.countdownHandler.obtainMessage();
        message.arg1 = 0;
        message.arg2 = 1;
        message.what = 88888;
        message.obj = 10000;
        fragmentImageF.countdownHandler.sendMessageDelayed(message, 1000);

        fragmentImageF.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        fragmentImageF.getActivity().findViewById(R.id.spaceButton).setEnabled(true);

        // moveInButton and spareTextL stay disabled for 10000 ms before EnableButtonsTask3 turns
        // them back on.
        new Handler().postDelayed(new EnableButtonsTask3(this), 10000);

        // Cleared last, after the loop has used every path, so the next import starts with an
        // empty list.
        fragmentImageF.selectedPaths.clear();
    }
}
