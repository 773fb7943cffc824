/*
 * Verifies a payment with the server on a worker thread, then extends a stored expiry time. It
 * reads the encrypted value from the id table, decrypts it with key, adds to it, encrypts it again
 * and writes it back. The amount and the new date are then posted to the UI thread for display.
 */
package com.garrirex.skmj.wxapi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrirex.diary.BuyActivity;
import com.garrirex.diary.DesFileCipher;
import com.garrirex.diary.MediaUtils;
import com.garrirex.diary.StoragePaths;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentProcessRunnable implements Runnable{

	final WXPayEntryActivity activity;
	final int flag;
	final String checks,key;

	PaymentProcessRunnable(WXPayEntryActivity activity,int flag,String checks,String key){
		this.activity = activity;
		this.flag = flag;
		this.checks = checks;
		this.key = key;
	}

	@Override
	public void run(){

		JSONObject json = new JSONObject();
		try {
			json.put("money", activity.money);
			json.put("out_trade_no", activity.outTradeNo);
			json.put("flag", flag);
			json.put("user_id", activity.userId);
			json.put("checks", checks);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Blocks on the network call and fills resultTradeNo, totalFee and tradeState on the
		// activity before they are compared below.
		activity.queryPayStatus(json,BuyActivity.payServerUrl());
		// All three must match: same trade number, server fee equal to money, and state SUCCESS.
		if (activity.outTradeNo.equals(activity.resultTradeNo) && Integer.parseInt(activity.totalFee) == activity.money && activity.tradeState.equals("SUCCESS")) {
			activity.days = 12;

			long maxTime = 0;
			String ls = "1",ps = "";
			SQLiteDatabase sq = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);

			Cursor cur = sq.query("id", null, null, null, null, null, null);
			if (cur.moveToFirst()) {
				ps = cur.getString(cur.getColumnIndex("age"));
				try {
					DesFileCipher desFileCipher = new DesFileCipher(key);
					// If there is no row, or decryption or parsing fails, maxTime stays 0.
					maxTime = Long.parseLong(desFileCipher.decryptString(ps, key));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cur.close();

			long currentTime = System.currentTimeMillis();
			// normalize to a 13-digit millisecond timestamp
			if (String.valueOf(currentTime).length() != 13) {
				currentTime = currentTime * 1000;
			}
			// A past expiry, or the value 1, restarts from now; a future one is extended. For
			// example, a stored 0 becomes the current time.
			if (currentTime >= maxTime || maxTime == 1) {
				maxTime = currentTime;
			}
			MediaUtils m = new MediaUtils();
			// Passes days (12) and the base time to MediaUtils.addMonths.
			maxTime = m.addMonths(activity.days,maxTime);
			try {
				DesFileCipher desFileCipher = new DesFileCipher(key);
				ps = desFileCipher.encryptString(String.valueOf(maxTime), key);
				ls = desFileCipher.encryptString(ls, key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The update has no WHERE clause, so every row of the id table gets the new age and
			// sex values.
			sq.execSQL("update id set age = ?,sex = ?", new Object[]{ps, ls});
			sq.close();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String date = df.format(maxTime);
			// money is in cents: 1500 becomes 15.00.
			double doublePay = (double) activity.money / 100;
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			String moneys = decimalFormat.format(doublePay);
			activity.statusText.post(new UpdatePayTextRunnable(this,moneys,date));
		}
	}
}
