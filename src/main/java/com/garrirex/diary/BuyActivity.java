/*
 * Shows the price and, on a pay tap, starts an order whose reply is handed to the WeChat SDK.
 * onCreate formats the amount in cents into the price text and registers the IWXAPI. onClick
 * disables the button, makes an order number with MediaUtils, saves it and the amount in
 * MyApplication and starts a PayRequestRunnable on a new thread. requestWechatPay posts the given
 * JSON with OkHttp, copies six reply fields into a PayReq and sends it through that IWXAPI; its
 * messages reach the screen as PayStatusTextTask posted to statusText.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买页：显示价格，点击支付后向支付服务器下单，再调起微信支付
 */
public class BuyActivity extends Activity implements View.OnClickListener {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Price in cents, read once in onCreate and handed to MyApplication.setPageCount on each tap.
     */
    int amount;
    /**
     * Replaced on every tap, so MyApplication holds the newest order number.
     */
    String outTradeNo;
    Button payButton;
    TextView statusText;
    private IWXAPI wxApi;

    /**
     * 支付服务器地址，默认正式地址，可用系统属性 skmj.pay.url 指定
     */
    public static String payServerUrl() {
        // The property is read on every call, so a change takes effect on the next call.
        return System.getProperty("skmj.pay.url", "https://pay.example/room/indexPay.php");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        // 价格（分），购买12个月
        amount = getResources().getInteger(R.integer.pay_amount);
        TextView priceText = findViewById(R.id.price_text);
        // Example: an amount of 1990 becomes 19.9 after dividing by 100, and the 0.00 pattern
        // prints 19.90 into the buy_price string.
        priceText.setText(getString(R.string.buy_price, new DecimalFormat("0.00").format((double) amount / 100)));
        statusText = findViewById(R.id.status_text);
        payButton = findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);

        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        // Registered here with the same APP_ID that each PayReq carries.
        wxApi.registerApp(APP_ID);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_button) {
            // Disabled before the thread starts, so a quick second tap cannot start another order
            // thread; the status line loses any earlier message.
            payButton.setEnabled(false);
            statusText.setText("");
            outTradeNo = new MediaUtils().generateFileName();
            // 支付结果页从这里读取订单号和金额
            MyApplication app = (MyApplication) getApplication();
            app.setLastPath(outTradeNo);
            app.setPageCount(amount);
            new Thread(new PayRequestRunnable(this, 0, "YOUR_APP_CHECK")).start();
        }
    }

    /**
     * 下单并调起微信支付，在子线程中运行
     */
    final void requestWechatPay(JSONObject json, String url) {
        // A new client per call; execute() waits for the whole reply on the calling thread.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            Response response = client.newCall(request).execute();
            // Any status outside 200–299 shows the order-failed text and ends here without
            // building a PayReq.
            if (!response.isSuccessful()) {
                statusText.post(new PayStatusTextTask(this, R.string.pay_order_failed));
                return;
            }
            // The reply must be a JSON object holding all six keys read below; a missing key makes
            // getString throw JSONException, which the catch reports as an order failure.
            JSONObject order = new JSONObject(response.body().string());
            PayReq req = new PayReq();
            req.appId = APP_ID;
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            if (!wxApi.sendReq(req)) {
                // 未安装微信时 sendReq 返回 false
                statusText.post(new PayStatusTextTask(this, R.string.wechat_not_installed));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            statusText.post(new PayStatusTextTask(this, R.string.pay_order_failed));
        }
    }
}
