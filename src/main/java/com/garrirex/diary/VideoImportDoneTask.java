/*
 * Runs on the UI thread two seconds after VideoImportTask finishes, posted to loadingText. It
 * hides the progress views, reloads the video list into the adapter, closes the database and
 * broadcasts the new count. It then shows a non-cancelable dialog asking whether to delete the
 * originals. DeleteFilesListener or ClearSelectionListener handles the answer.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garrirex.skmj.adapter.GridVideoFAdapter;

class VideoImportDoneTask implements Runnable {

    final VideoImportTask importTask;

    VideoImportDoneTask(VideoImportTask task) {
        this.importTask = task;
    }

    @Override
    public void run() {
        importTask.fragment.loadingText.setVisibility(View.INVISIBLE);
        importTask.fragment.loadingText.setText(R.string.finished);
        importTask.fragment.progressLayout.setVisibility(View.GONE);
        importTask.fragment.loadingText.setVisibility(View.GONE);
        importTask.fragment.progressView.setVisibility(View.GONE);
        GridVideoFAdapter adapter = importTask.fragment.adapter;
        adapter.setMedia(importTask.fragment.queryVideos(importTask.database));
        // queryVideos runs a second time only to get the count, so the database must stay open
        // until after it.
        int allMediaSize = importTask.fragment.queryVideos(importTask.database).size();
        importTask.fragment.adapter.notifyDataSetChanged();
        // Nothing may use importTask.database after this close.
        importTask.database.close();

        importTask.fragment.sendVideoNumBroadcast(allMediaSize);

        AlertDialog.Builder builder = new AlertDialog.Builder(importTask.fragment.getContext());
        builder.setMessage(R.string.files_format_confirm)
                .setPositiveButton(R.string.alert_delete_yes, new DeleteFilesListener(this))
                .setNeutralButton(R.string.alert_delete_no, new ClearSelectionListener(this));

        // Without cancel, the user must pick one of the two buttons to leave the dialog.
        builder.setCancelable(false);
        builder.show();
    }

}
