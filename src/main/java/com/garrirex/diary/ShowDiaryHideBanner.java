package com.garrirex.diary;

class ShowDiaryHideBanner implements Runnable {
   final ShowDiaryActivity activity;

   ShowDiaryHideBanner(ShowDiaryActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.progressBar.setVisibility(8);
   }
}
