/*
 * UI-thread step run when MoveFilesTask2 finishes an import: it hides the status and progress
 * views, reloads the media list into the adapter from the task's database, closes that database,
 * broadcasts the new item count and re-enables the four action controls.
 */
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
        this.owner.fragment.statusText.setText(R.string.finished);        this.owner.fragment.progressView.setVisibility(View.GONE);
        this.owner.fragment.statusText.setVisibility(View.GONE);
        this.owner.fragment.progressLayout.setVisibility(View.GONE);
        // Both loadMedia calls read from the task's database, so they have to come before the
        // close below.
        this.owner.fragment.txtAdapter.setMedia(this.owner.fragment.loadMedia(this.owner.database));
        final int allNum = this.owner.fragment.loadMedia(this.owner.database).size();
        this.owner.fragment.txtAdapter.notifyDataSetChanged();
        this.owner.database.close();

        this.owner.fragment.broadcastTxtCount(allNum);
        this.owner.fragment.getActivity().findViewById(R.id.moveInButton).setEnabled(true);
        this.owner.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        this.owner.fragment.getActivity().findViewById(R.id.spareTextL).setEnabled(true);
        this.owner.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
    }
}
