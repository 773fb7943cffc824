/*
 * Runs when the user chooses to delete the originals after an import. It deletes each path in the
 * fragment's oldNameList while showing n/count progress and passes each path to
 * MediaUtils.scanMediaFile. Then it posts message 88888 to countdownHandler one second later,
 * enables the move-out and space buttons, schedules EnableButtonsTaskAlt ten seconds later and
 * empties oldNameList.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

/**
 * 删除已导入的原文件，开始倒计时
 */
class DeleteFilesClickListener implements DialogInterface.OnClickListener {

    final MediaLoadedRunnable holder;

    DeleteFilesClickListener(MediaLoadedRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentAudioF fragment = holder.outer.owner;
        int count = fragment.oldNameList.size();

        fragment.progressContainer.setVisibility(View.VISIBLE);
        fragment.statusText.setVisibility(View.VISIBLE);
        int n = 0;
        for (int i = 0; i < fragment.oldNameList.size(); i++) {
            File file = new File(fragment.oldNameList.get(i));
            // The result of delete is not checked, so n counts attempts: with three paths the text
            // ends at 3/3 even if one file stayed.
            file.delete();
            n++;
            fragment.statusText.setText(fragment.getString(R.string.deleting_original) + n + "/" + count);
            MediaUtils.scanMediaFile(fragment.getActivity(), fragment.oldNameList.get(i));
        }
        fragment.progressContainer.setVisibility(View.GONE);
        fragment.statusText.setVisibility(View.GONE);

        fragment.showToast(fragment.getString(R.string.add_completed));

        Message msg = fragment.countdownHandler.obtainMessage();
        msg.arg1 = 0;
        msg.arg2 = 1;
        msg.what = 88888;
        msg.obj = 10000;
        fragment.countdownHandler.sendMessageDelayed(msg, 1000);

        fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);

        new Handler().postDelayed(new EnableButtonsTaskAlt(this), 10000);
        // Cleared only after the loop and the scheduling, so the next import starts with an empty
        // list.
        fragment.oldNameList.clear();
    }
}
