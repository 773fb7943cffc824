/*
 * Runnable that closes out a MoveAudioFilesTask. It hides the status text and progress views,
 * re-queries the audio rows through the task's database and stores their old names. It then
 * refreshes the adapter, reports the file count and re-enables the move-in, move-out, spareTextL
 * and space controls.
 */
package com.garrirex.diary;

import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

class MediaLoadedRunnable2 implements Runnable {
    final MoveAudioFilesTask holder;

    MediaLoadedRunnable2(MoveAudioFilesTask moveAudioFilesTask) {
        this.holder = moveAudioFilesTask;
    }

    @Override
    public void run() {
        holder.fragment.statusText.setVisibility(View.INVISIBLE);
        holder.fragment.statusText.setText(R.string.loadFinished);
        holder.fragment.progressView.setVisibility(View.GONE);
        holder.fragment.statusText.setVisibility(View.GONE);
        holder.fragment.progressContainer.setVisibility(View.GONE);
        List<LocalMedia> newMediaList = holder.fragment.queryAudioFiles(holder.database);
        int size2 = newMediaList.size();
        holder.fragment.oldNames = new String[size2];
        for (int i = 0; i < size2; i++) {
            holder.fragment.oldNames[i] = newMediaList.get(i).getOldName();
        }
        holder.fragment.adapter.setMedias(newMediaList);
        // The count comes from a second query made before the database is closed below, so the
        // close must stay after both queries.
        int fileNum = holder.fragment.queryAudioFiles(holder.database).size();
        holder.fragment.adapter.notifyDataSetChanged();
        holder.database.close();
        holder.fragment.sendAudioNumBroadcast(fileNum);
        holder.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        holder.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        holder.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        holder.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
    }
}
