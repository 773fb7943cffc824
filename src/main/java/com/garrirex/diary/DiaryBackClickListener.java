/*
 * Back handler for the diary editor. If any media was added or the title text differs from the
 * stored title, it calls confirmExit with videoPaths; otherwise it finishes the activity at once.
 */
package com.garrirex.diary;

import android.view.View;

class DiaryBackClickListener implements android.view.View.OnClickListener {

  final DiaryPopupOpen holder;

  DiaryBackClickListener(DiaryPopupOpen holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // String.valueOf turns the editable text into a plain string so that equals compares its
    // content.
    String titleInEditText = String.valueOf(holder.activity.titleView.getText());

    if (holder.activity.mediaAddedCount != 0 || !holder.activity.title.equals(titleInEditText)) {
      holder.activity.confirmExit(holder.activity.videoPaths);
    } else {
      holder.activity.finish();
    }

  }
}
