package com.garrirex.diary;

/**
 * Runs 3 s after an error: it empties pwd and restores black text.
 */
class ClearSecondErrorRunnable implements Runnable {
    final SecondFieldWatcher owner;

    ClearSecondErrorRunnable(SecondFieldWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        // Clearing the text runs SecondFieldWatcher again, which disables save.
        owner.owner.pwd.setText("");
        owner.owner.pwd.setTextColor(owner.owner.context.getResources().getColor(R.color.colorBlack));
    }
}
