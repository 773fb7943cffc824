/*
 * Empties the first answer field and returns its colour to hint_color. PasswordDialog posts it two
 * seconds after a wrong answer.
 */
package com.garrirex.diary;

class ResetHintRunnable implements Runnable {
    final PasswordDialog owner;

    ResetHintRunnable(PasswordDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        owner.answerEdit1.setText("");
        owner.answerEdit1.setTextColor(owner.context.getResources().getColor(R.color.hint_color));
    }
}
