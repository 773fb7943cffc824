package com.garrirex.diary;

import android.view.View;

/**
 * Finishes the diary through the activity, then closes the screen.
 */
class FinishDiaryClickListener implements View.OnClickListener {
    DiaryMenuClickListener holder;

    FinishDiaryClickListener(DiaryMenuClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.popupWindow.dismiss();
        // exportToFile runs before finish so it still has a live activity.
        holder.activity.exportToFile();
        holder.activity.finish();
    }

}
