package com.garrirex.diary;

/**
 * Runs 3 s after an error: it empties fourthInput and restores black text.
 */
class ClearSecondErrorRunnable implements Runnable {
    final SecondFieldWatcher owner;

    ClearSecondErrorRunnable(SecondFieldWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        // Clearing the text runs SecondFieldWatcher again, which disables save.
        owner.owner.fourthInput.setText("");
        owner.owner.fourthInput.setTextColor(owner.owner.context.getResources().getColor(R.color.colorBlack));
    }
}
