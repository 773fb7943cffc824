/*
 * Delayed reset for the second answer field: empties its text and restores the normal input color
 * after an error message was shown.
 */
package com.garrirex.diary;

class ClearSecondErrorRunnable2 implements Runnable {
    private final SecondInputWatcher owner;

    ClearSecondErrorRunnable2(SecondInputWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        owner.inputs.answerEdit2.setText("");
        owner.inputs.answerEdit2.setTextColor(owner.inputs.context.getResources().getColor(R.color.input_text_color));
    }
}
