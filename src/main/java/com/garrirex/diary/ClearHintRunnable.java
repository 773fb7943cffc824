/*
 * Clears the search watcher's third edit field and puts back its find-content hint.
 */
package com.garrirex.diary;

class ClearHintRunnable implements Runnable {
    private final SearchTextWatcher owner;

    ClearHintRunnable(SearchTextWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        owner.outer.thirdEdit.setText("");
        owner.outer.thirdEdit.setHint(R.string.find_content);
    }
}
