package com.garrirex.diary;

class AudioSelectionStatus implements Runnable {
   final ImportMediaTask owner;

   AudioSelectionStatus(ImportMediaTask owner) {
      this.owner = owner;
   }

   public void run() {
      String text;
      if (this.owner.fragment.pendingCount == 0) {
         text = this.owner.fragment.getString(2131755136) + this.owner.fragment.selectedCount + this.owner.fragment.getString(2131755133);
         this.owner.fragment.statusText.setText(text);
      } else {
         text = this.owner.fragment.getString(2131755136) + this.owner.fragment.selectedCount + this.owner.fragment.getString(2131755135) + this.owner.fragment.pendingCount + this.owner.fragment.getString(2131755171);
         this.owner.fragment.statusText.setText(text);
      }

   }
}
