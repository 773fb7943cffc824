/*
 * Builds JSON payment parameters from the activity's amount and trade number plus the flag and
 * checks given at construction. It sends them with requestWechatPay to payServerUrl, then posts
 * EnableButtonTask to the pay button.
 */
package com.garrirex.diary;

import org.json.JSONException;
import org.json.JSONObject;

class PayRequestRunnable implements Runnable {
    final BuyActivity activity;
    final int flag;
    final String checks;

    PayRequestRunnable(BuyActivity activity, int flag, String checks) {
        this.activity = activity;
        this.flag = flag;
        this.checks = checks;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            params.put("money", activity.amount);
            params.put("out_trade_no", activity.outTradeNo);
            params.put("flag", flag);
            params.put("checks", checks);
        } catch (JSONException e) {
            // A put failure is only printed, and the request is still sent with whatever keys were
            // added before it.
            e.printStackTrace();
        }
        activity.requestWechatPay(params, BuyActivity.payServerUrl());
        activity.payButton.post(new EnableButtonTask(this));
    }
}
