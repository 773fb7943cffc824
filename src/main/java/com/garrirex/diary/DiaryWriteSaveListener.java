package com.garrirex.diary;

import android.view.View;

class DiaryWriteSaveListener implements View.OnClickListener{
    final DiaryWriteActivity activity;
    DiaryWriteSaveListener(DiaryWriteActivity activity){
        this.activity=activity;
    }
    public void onClick(View v) {
        activity.confirmExit(activity.videoPaths);
    }
}
