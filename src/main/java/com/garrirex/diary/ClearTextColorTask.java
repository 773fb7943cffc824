/*
 * Runnable that empties the dialog's second answer field and sets its text colour back to the
 * white colour resource.
 */
package com.garrirex.diary;

class ClearTextColorTask implements Runnable
{
    final PasswordDialog outer;

    ClearTextColorTask(PasswordDialog passwordDialog)
    {
        this.outer = passwordDialog;
    }

    public void run()
    {
        this.outer.answerEdit2.setText("");
        this.outer.answerEdit2.setTextColor(this.outer.context.getResources().getColor(R.color.white));
    }
}
