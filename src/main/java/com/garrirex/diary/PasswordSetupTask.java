/*
 * Switches MainActivity to the PIN confirmation field and attaches the watcher that completes
 * first-run setup.
 */
package com.garrirex.diary;

class PasswordSetupTask implements Runnable {
    final PinTextWatcher setup;

    PasswordSetupTask(PinTextWatcher watcher) {
        setup = watcher;
    }

    @Override
    public void run() {
        setup.activity.showConfirmPassword();
        setup.activity.resetPassword.addTextChangedListener(new PasswordSetupWatcher(this));
    }
}
