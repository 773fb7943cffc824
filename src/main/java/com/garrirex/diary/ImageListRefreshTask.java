/*
 * Runs two seconds after ImageMoveTask ends, posted to statusText. It hides the progress views,
 * reloads the image list from the database into the adapter and closes the database. It then
 * broadcasts the remaining count and re-enables four activity buttons.
 */
package com.garrirex.diary;

import android.view.View;

import com.garrirex.skmj.adapter.GridImageAdapter;

class ImageListRefreshTask implements Runnable {

    final ImageMoveTask task;

    ImageListRefreshTask(ImageMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.image.statusText.setVisibility(View.INVISIBLE);
        task.image.statusText.setText(R.string.finished);
        task.image.progressContainer.setVisibility(View.GONE);
        task.image.statusText.setVisibility(View.GONE);
        task.image.progressView.setVisibility(View.GONE);
        GridImageAdapter adapter = task.image.adapter;
        adapter.setMedia(task.image.loadFiles(task.database), task.image.content);
        // loadFiles is called again only for the size, so the database must still be open here.
        int allMediaSize = task.image.loadFiles(task.database).size();
        task.image.adapter.notifyDataSetChanged();
        // Nothing may use task.database after this close.
        task.database.close();
        task.image.broadcastImageOut(allMediaSize);
        task.image.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        task.image.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        task.image.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        task.image.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
    }
}
