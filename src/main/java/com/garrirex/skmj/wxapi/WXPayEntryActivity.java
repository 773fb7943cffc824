/*
 * Entry activity for payment results from the IWXAPI SDK. It passes each incoming intent to
 * handleIntent, which calls back onResp. On success it starts PaymentProcessRunnable, which calls
 * queryPayStatus to fill the result fields and then posts the display and date broadcast back
 * here. The package-private fields are shared with those runnables.
 */
package com.garrirex.skmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrirex.diary.MyApplication;
import com.garrirex.diary.StoragePaths;
import com.garrirex.diary.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private final String tag = "WXPayEntryActivity";
	private IWXAPI wxApi;

	private ImageView closeButton;
	private String timeEnd;
	private String openId;
	TextView statusText;
	String outTradeNo,totalFee,resultTradeNo,tradeState,userId;
	int money,days;
	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views inflated next use the dialog
		// style.
		setTheme(R.style.DialogStyle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pay_result);

		statusText = findViewById(R.id.status_text);
		closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(new CloseActivityClickListener(this));

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one the
		// activity was launched with.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		// Only responses of type 5 are handled. errCode -1 shows the fail text, -2 shows the
		// cancel text, 0 starts verification, and any other code does nothing.
		if (resp.getType() == 5) {
			int errCode = resp.errCode;
			if (errCode == -1) {
				statusText.setText(R.string.payResultFailText);
				return;
			} else if (errCode == 0) {
				MyApplication myApp = (MyApplication) getApplication();
				// The value from getUserId is used as the cipher key, and the one from getUserKey
				// is sent as user_id.
				String key = StoragePaths.getUserId();
				userId = StoragePaths.getUserKey();
				outTradeNo = myApp.getLastPath();
				money = myApp.getPageCount();
				// Run on a new thread because queryPayStatus and the database work block.
				new Thread(new PaymentProcessRunnable(this,1,"YOUR_APP_CHECK",key)).start();
			} else if (errCode == -2) {
				statusText.setText(R.string.payResultCancelText);
			}
		}
	}
	/**
	 * Posts json to url synchronously with OkHttp and copies the response fields into this
	 * activity. It returns 1 on an HTTP success and 0 on an error status or an IOException.
	 */
	final int queryPayStatus(JSONObject json,String url) {
		OkHttpClient client = new OkHttpClient();
		String jsonStr = json.toString();
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,jsonStr);
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		builder.post(body);
		Request request = builder.build();

		try {
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				String responseStr = response.body().string();//this can only be used once!!!

				JSONObject json1;
				try {
					json1 = new JSONObject(responseStr);
					openId = json1.getString("openid");
					totalFee = json1.getString("total_fee");
					resultTradeNo = json1.getString("out_trade_no");
					timeEnd = json1.getString("time_end");
					tradeState = json1.getString("trade_state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returns 1 even when JSON parsing failed; in that case only the keys read before
				// the failure are set.
				return 1;
			} else {
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Broadcasts the new date string under extra n so receivers can refresh it.
	 */
	public void broadcastDateChange(String s){
		Intent intent = new Intent("com.garrirex.skmj.changeDate");
		intent.putExtra("n",s);
		sendBroadcast(intent);
	}
}
