package com.garrirex.diary;

class ClearHintRunnable implements Runnable {
    private final SearchTextWatcher owner;

    ClearHintRunnable(SearchTextWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        owner.outer.grade.setText("");
        owner.outer.grade.setHint(R.string.find_content);
    }
}
