/*
 * Finishes the edit activity directly when no media was added and the title text equals the stored
 * title. Otherwise it passes videoPaths to confirmExit. A title edited and then typed back to its
 * old text still exits directly.
 */
package com.garrirex.diary;

import android.view.View;

class SaveOrExitListener implements View.OnClickListener {
    final DiaryEditActivity activity;

    SaveOrExitListener(DiaryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String currentTitle = String.valueOf(this.activity.titleView.getText());

        if (this.activity.mediaAddedCount == 0 && this.activity.title.equals(currentTitle)) {
            this.activity.finish();
        } else {
            this.activity.confirmExit(this.activity.videoPaths);
        }
    }
}
