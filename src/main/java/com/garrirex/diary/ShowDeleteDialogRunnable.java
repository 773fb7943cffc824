/*
 * Runs after a SaveMediaTask finishes. It hides the fragment's progress views, reloads the media
 * list from the task's database, copies each item's old name into oldNames, refreshes the adapter
 * and broadcasts the item count. It then closes that database and shows a non-cancelable dialog:
 * its yes button runs DeleteFilesConfirmListener and its no button runs
 * ClearSelectionDialogListener.
 */
package com.garrirex.diary;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 刷新列表并弹出删除确认框
 */
class ShowDeleteDialogRunnable implements Runnable {
    final SaveMediaTask holder;

    ShowDeleteDialogRunnable(SaveMediaTask param) {
        this.holder = param;
    }

    @Override
    public void run() {
        // progressText is first made invisible and reset to the hint text, then set to GONE below,
        // so it shows the hint the next time it is made visible.
        this.holder.fragment.progressText.setVisibility(View.INVISIBLE);
        this.holder.fragment.progressText.setText(R.string.progress_hint);
        this.holder.fragment.progressLayout.setVisibility(View.GONE);
        this.holder.fragment.progressText.setVisibility(View.GONE);
        this.holder.fragment.progressView.setVisibility(View.GONE);
        List<LocalMedia> list = this.holder.fragment.queryMedia(this.holder.database);
        int size = list.size();
        this.holder.fragment.oldNames = new String[size];

        for (int i = 0; i < size; i++) {
            String[] names = this.holder.fragment.oldNames;
            LocalMedia media = list.get(i);
            String oldName = media.getOldName();
            names[i] = oldName;
        }

        this.holder.fragment.adapter.setMedia(list);
        // The broadcast count comes from a second query. queryMedia must run before the database
        // is closed two lines below.
        List<LocalMedia> mediaList = this.holder.fragment.queryMedia(this.holder.database);
        int docCount = mediaList.size();
        this.holder.fragment.adapter.notifyDataSetChanged();
        this.holder.database.close();
        this.holder.fragment.broadcastDocNum(docCount);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.fragment.getContext());
        builder.setMessage(R.string.sure_delete)
                .setPositiveButton(R.string.yes, new DeleteFilesConfirmListener(this))
                .setNeutralButton(R.string.no, new ClearSelectionDialogListener(this));
        // Not cancelable, so the dialog can only be left through its yes or no button.
        builder.setCancelable(false);

        builder.show();

    }

}
