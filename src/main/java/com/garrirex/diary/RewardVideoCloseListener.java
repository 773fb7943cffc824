/*
 * Click handler that finishes RewardVideoActivity, closing that screen from whatever view it is
 * attached to.
 */
package com.garrirex.diary;

import android.view.View;

class RewardVideoCloseListener implements android.view.View.OnClickListener {
  final RewardVideoActivity activity;

  RewardVideoCloseListener(RewardVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
