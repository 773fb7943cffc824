/*
 * Delayed task that sets the tip text back to yellow, removes its PasswordSetupWatcher from
 * resetPassword and calls showFirstPassword to return to the first prompt.
 */
package com.garrirex.diary;

class ResetTextColorTask implements Runnable {
    final PasswordSetupWatcher owner;

    ResetTextColorTask(PasswordSetupWatcher ownerPasswordSetupWatcher) {
        owner = ownerPasswordSetupWatcher;
    }

    @Override
    public void run() {
        owner.owner.setup.activity.tipText.setTextColor(owner.owner.setup.activity.getResources().getColor(R.color.yellow));
        owner.owner.setup.activity.resetPassword.removeTextChangedListener(owner);
        owner.owner.setup.activity.showFirstPassword();
    }
}
