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
        adapter.setMedia(task.image.loadFiles(task.database), task.image.contentType);
        int allMediaSize = task.image.loadFiles(task.database).size();
        task.image.adapter.notifyDataSetChanged();
        task.database.close();
        task.image.broadcastImageOut(allMediaSize);
        task.image.getActivity().findViewById(R.id.btn_image_from_memory).setEnabled(true);
        task.image.getActivity().findViewById(R.id.btn_image_to_phone).setEnabled(true);
        task.image.getActivity().findViewById(R.id.btn_image_zip_out).setEnabled(true);
        task.image.getActivity().findViewById(R.id.btn_image_decrypt_and_out).setEnabled(true);
    }
}
