/*
 * Runs on the UI thread two seconds after AudioImportTask finishes, because it is posted to
 * statusText. It hides the progress views, reloads the audio list from the database into the
 * adapter and fileNames, closes the database and broadcasts the new count. It then asks whether to
 * delete the originals through a non-cancelable dialog. AudioDeleteConfirmListener or
 * ClearListSelectionListener handles the answer.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

class AudioImportDoneTask implements Runnable {
    final AudioImportTask task;

    AudioImportDoneTask(AudioImportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.statusText.setVisibility(View.INVISIBLE);
        task.fragment.statusText.setText(R.string.finished);
        task.fragment.progressLayout.setVisibility(View.GONE);
        task.fragment.statusText.setVisibility(View.GONE);
        task.fragment.progressView.setVisibility(View.GONE);

        // fileNames is rebuilt with the same length and order as the media list handed to the
        // adapter, holding each item's old name.
        List<LocalMedia> medias = task.fragment.queryAudioFiles(task.database);
        int size = medias.size();
        task.fragment.fileNames = new String[size];
        for (int i = 0; i < size; i++) {
            LocalMedia media = medias.get(i);
            task.fragment.fileNames[i] = media.getOldName();
        }

        task.fragment.adapter.setMedias(medias);
        // The audio list is queried a second time only for its size, so the database must stay
        // open until after this call.
        int allMediaSize = task.fragment.queryAudioFiles(task.database).size();
        task.fragment.adapter.notifyDataSetChanged();
        // Nothing may use task.database after this close; AudioDeleteConfirmListener does not
        // touch it.
        task.database.close();

        task.fragment.broadcastAudioNum(allMediaSize);

        AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.getContext());
        builder.setMessage(R.string.files_format_confirm)
                .setPositiveButton(R.string.alert_delete_yes, new AudioDeleteConfirmListener(this))
                .setNeutralButton(R.string.alert_delete_no, new ClearListSelectionListener(this));

        // Non-cancelable, so the dialog ends only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();

    }

}
