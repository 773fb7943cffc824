package com.garrirex.diary;

import android.view.View;

class ImportFinishedRunnable  implements Runnable{
    final MoveFilesTask2 owner;
    ImportFinishedRunnable(MoveFilesTask2 owner){
        this.owner=owner;
    }
    @Override
    public void run() {

        this.owner.fragment.statusText.setVisibility(View.INVISIBLE);
        this.owner.fragment.statusText.setText(2131755138);        this.owner.fragment.progressView.setVisibility(View.GONE);
        this.owner.fragment.statusText.setVisibility(View.GONE);
        this.owner.fragment.progressPanel.setVisibility(View.GONE);
        this.owner.fragment.mediaAdapter.setMediaList(this.owner.fragment.queryMediaList(this.owner.database));
        final int allNum = this.owner.fragment.queryMediaList(this.owner.database).size();
        this.owner.fragment.mediaAdapter.notifyDataSetChanged();
        this.owner.database.close();

        this.owner.fragment.showMediaCount(allNum);
        this.owner.fragment.getActivity().findViewById(R.id.deleteMedias).setEnabled(true);
        this.owner.fragment.getActivity().findViewById(R.id.deleteFiles).setEnabled(true);
        this.owner.fragment.getActivity().findViewById(R.id.selectall).setEnabled(true);
        this.owner.fragment.getActivity().findViewById(R.id.saveMedias).setEnabled(true);
    }
}
