/*
 * Runnable that ImportVideoTask posts two seconds after its loop. On the main thread it hides the
 * progress views and reloads the video grid from the database. It then broadcasts the new video
 * count, closes the database and asks whether to delete the original files.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garrirex.skmj.adapter.GridVideoAdapter;

import java.util.List;

class ImportFinishTask implements Runnable {
        final ImportVideoTask owner;

        ImportFinishTask(ImportVideoTask task) {
            owner = task;
        }

        @Override
        public void run() {
            owner.fragment.loadingText.setVisibility(View.INVISIBLE);
            owner.fragment.loadingText.setText(R.string.finished);
            owner.fragment.progressLayout.setVisibility(View.GONE);
            owner.fragment.loadingText.setVisibility(View.GONE);
            owner.fragment.progressView.setVisibility(View.GONE);
            GridVideoAdapter adapter = owner.fragment.adapter;
            ImportVideoTask task = owner;
            // The videos are queried twice, once to feed the adapter and once to count them for
            // the broadcast.
            List videoList = task.fragment.queryVideos(task.database);
            adapter.setMedia(videoList);
            int itemCount = owner.fragment.queryVideos(owner.database).size();
            owner.fragment.adapter.notifyDataSetChanged();
            // The database handle from ImportVideoTask is closed here, after both queries; nothing
            // later may use it.
            owner.database.close();
            owner.fragment.sendVideoNumBroadcast(itemCount);

            // Prompt to delete original files
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragment.getContext());
            builder.setMessage(R.string.files_format_confirm)
                    .setPositiveButton(R.string.alert_delete_yes, new DeleteConfirmListener2(this))
                    .setNeutralButton(R.string.alert_delete_no, new ClearSelectionDialogListener2(this));
            // The dialog is not cancelable, so the user has to choose DeleteConfirmListener2 or
            // ClearSelectionDialogListener2; back and outside taps do nothing.
            builder.setCancelable(false);
            builder.show();
        }
    }
