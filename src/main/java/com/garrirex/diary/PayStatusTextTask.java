/*
 * Sets a string resource into BuyActivity's statusText when run; BuyActivity posts it so the
 * change happens on the UI thread.
 */
package com.garrirex.diary;

/**
 * 在界面线程显示支付状态文字
 */
class PayStatusTextTask implements Runnable {
    final BuyActivity activity;
    final int textId;

    PayStatusTextTask(BuyActivity activity, int textId) {
        this.activity = activity;
        this.textId = textId;
    }

    @Override
    public void run() {
        activity.statusText.setText(textId);
    }
}
