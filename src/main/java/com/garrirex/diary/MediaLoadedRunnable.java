/*
 * Finishes a FileImportTask on the UI side: hides the progress views, queries the audio files from
 * the task's database, keeps each item's old name in oldNames, refreshes the adapter, closes the
 * database and broadcasts the count. It then shows a dialog that back and outside taps cannot
 * dismiss, so the user must answer: the delete button runs DeleteFilesClickListener and the keep
 * button ResetButtonsListener, both given this runnable.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 导入完成后刷新列表并询问是否删除原文件
 */
class MediaLoadedRunnable implements Runnable {
    final FileImportTask outer;

    MediaLoadedRunnable(FileImportTask task) {
        this.outer = task;
    }

    @Override
    public void run() {
        outer.owner.statusText.setVisibility(View.INVISIBLE);
        outer.owner.statusText.setText(R.string.finished);
        outer.owner.progressContainer.setVisibility(View.GONE);
        outer.owner.statusText.setVisibility(View.GONE);
        outer.owner.progressView.setVisibility(View.GONE);

        List<LocalMedia> medias = outer.owner.queryAudioFiles(outer.db);
        int size = medias.size();
        // Sized to this query, so oldNames has exactly one entry per listed item, in list order.
        outer.owner.oldNames = new String[size];
        for (int i = 0; i < size; i++) {
            outer.owner.oldNames[i] = medias.get(i).getOldName();
        }

        outer.owner.adapter.setMedias(medias);
        outer.owner.adapter.notifyDataSetChanged();
        outer.db.close();

        outer.owner.sendAudioNumBroadcast(size);

        AlertDialog.Builder builder = new AlertDialog.Builder(outer.owner.getContext());
        builder.setMessage(R.string.files_format_confirm)
                .setPositiveButton(R.string.alert_delete_yes, new DeleteFilesClickListener(this))
                .setNeutralButton(R.string.alert_delete_no, new ResetButtonsListener(this));
        builder.setCancelable(false);
        builder.show();
    }
}
