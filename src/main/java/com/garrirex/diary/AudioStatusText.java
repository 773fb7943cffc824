package com.garrirex.diary;

class AudioStatusText implements Runnable {
   final ImportMediaTask owner;

   AudioStatusText(ImportMediaTask owner) {
      this.owner = owner;
   }

   public void run() {
      String text = this.owner.fragment.getString(2131755137) + this.owner.fragment.selectedCount + "/" + this.owner.count + this.owner.fragment.getString(2131755134);
      this.owner.fragment.statusText.setText(text);
   }
}
