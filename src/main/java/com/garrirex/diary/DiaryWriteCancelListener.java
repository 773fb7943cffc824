package com.garrirex.diary;

import android.content.DialogInterface;

class DiaryWriteCancelListener implements DialogInterface.OnClickListener {
    final DiaryWriteActivity activity;

    DiaryWriteCancelListener(DiaryWriteActivity diaryWriteActivity) {
        activity = diaryWriteActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveDiary(null);
    }
}
