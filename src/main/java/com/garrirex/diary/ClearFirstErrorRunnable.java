/*
 * Delayed reset for the first answer field: empties its text and restores the normal input color
 * after an error message was shown.
 */
package com.garrirex.diary;

class ClearFirstErrorRunnable implements Runnable {
    private final FirstInputWatcher owner;

    ClearFirstErrorRunnable(FirstInputWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        owner.inputs.answerEdit1.setText("");
        owner.inputs.answerEdit1.setTextColor(owner.inputs.context.getResources().getColor(R.color.input_text_color));
    }
}
