package com.garrirex.diary;

class ShowDiaryHideBanner implements Runnable {
   final ShowDiaryActivity activity;

   ShowDiaryHideBanner(ShowDiaryActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.bannerView.setVisibility(8);
   }
}
