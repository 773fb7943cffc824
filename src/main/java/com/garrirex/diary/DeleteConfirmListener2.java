/*
 * Handles the positive button of the post-import prompt and deletes the original files that were
 * just imported into the video fragment. It walks the fragment's path list, deleting each file,
 * updating a count label and rescanning the path in the media library. It then hides the progress
 * views, shows a completion toast and schedules a countdown message. Some buttons are re-enabled
 * at once and others ten seconds later through EnableButtonsTask2.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
        final ImportFinishTask owner;

        DeleteConfirmListener2(ImportFinishTask owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The total is read once, before the loop, so the label shows a fixed denominator,
            // such as 3/10 after the third of ten files.
            int total = owner.owner.fragment.paths.size();
            owner.owner.fragment.progressLayout.setVisibility(View.VISIBLE);
            owner.owner.fragment.loadingText.setVisibility(View.VISIBLE);
            int count = 0;

            for (int index = 0; index < owner.owner.fragment.paths.size(); index++) {
                File file = new File(owner.owner.fragment.paths.get(index));
                file.delete();
                count++;
                owner.owner.fragment.loadingText.setText(owner.owner.fragment.getString(R.string.deleting_original) + String.valueOf(count) + "/" + total);
                // The media library is rescanned for each deleted path, so galleries drop the
                // entry; the delete result is not checked.
                MediaUtils.scanMediaFile(owner.owner.fragment.getActivity(), owner.owner.fragment.paths.get(index));
            }

            owner.owner.fragment.progressLayout.setVisibility(View.GONE);
            owner.owner.fragment.loadingText.setVisibility(View.GONE);
            owner.owner.fragment.showToast(owner.owner.fragment.getString(R.string.add_completed));

            Message msg = owner.owner.fragment.countdownHandler.obtainMessage();
            msg.arg1 = 0;
            msg.arg2 = 1;
            msg.what = 88888;
            msg.obj = 10000;
            // The countdown handler receives this message one second later, with the fields set
            // above.
            owner.owner.fragment.countdownHandler.sendMessageDelayed(msg, 1000L);

            // Re-enable buttons after deletion
            owner.owner.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
            owner.owner.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);

            Handler handler = new Handler();
            // The other two buttons come back only after ten seconds, and only if the fragment is
            // still attached then.
            handler.postDelayed(new EnableButtonsTask2(this), 10000L);
            // The list is cleared last so that a later import does not delete these paths again.
            owner.owner.fragment.paths.clear();
        }
    }
