/*
 * Back-button click handler that asks the write activity to confirm exiting, handing it the
 * activity's current list of video paths.
 */
package com.garrirex.diary;

import android.view.View;

class DiaryWriteBackListener implements View.OnClickListener{
    final DiaryWriteActivity activity;
    DiaryWriteBackListener(DiaryWriteActivity activity){
        this.activity=activity;
    }
    public void onClick(View v) {
        activity.confirmExit(activity.videoPaths);
    }
}
