/*
 * Runnable that sets the watcher's activity title text to the security_system_protected string.
 */
package com.garrirex.diary;

class ShowStatusTextRunnable implements Runnable {
    final PasswordWatcher watcher;

    ShowStatusTextRunnable(PasswordWatcher passwordWatcher) {
        watcher = passwordWatcher;
    }

    @Override
    public void run() {
        watcher.activity.titleText.setText(R.string.security_system_protected);
    }
}
