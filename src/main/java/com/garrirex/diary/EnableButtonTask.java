/*
 * Runnable that turns the pay button back on for the activity held by the given
 * PayRequestRunnable; as view code, it belongs on the UI thread.
 */
package com.garrirex.diary;

class EnableButtonTask implements Runnable {
    final PayRequestRunnable payRequest;

    EnableButtonTask(PayRequestRunnable payRequestRunnable) {
        this.payRequest = payRequestRunnable;
    }

    @Override
    public void run() {
        this.payRequest.activity.payButton.setEnabled(true);
    }
}
