/*
 * Shows a splash ad and then opens MainActivity. On API 23 and above it first checks phone-state
 * and fine-location permissions and fetches the ad only when both are granted; otherwise it opens
 * the app settings page and closes. Normally the ad is fetched and shown at once. With
 * "load_ad_only" it is only fetched, and buttons in the bottom layout show it or fetch again.
 * Navigation goes through jumpToMain, whose readyToJump gate works with onPause and onResume so
 * the main screen opens only while the splash is in front.
 */
package com.garrirex.diary;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener, View.OnClickListener {
	private SplashAD splashAD;
	private ViewGroup adContainer;
	private TextView skipView;
	private ImageView logoView;
	/**
	 * %d is filled with the remaining seconds, rounded.
	 */
	private static final String SKIP_TEXT = "点击跳过 %d";

	/**
	 * The first jumpToMain call with this flag false only sets it; a later call navigates. onPause
	 * clears it.
	 */
	public boolean readyToJump=false;

	private LinearLayout bottomLayout;
	boolean startDemoList=true;
	private Button exitButton;
	private Button loadAdButton;
	private Button fetchAdButton;
	private TextView statusText;
	private boolean loadAdOnly = false; // 只拉取广告，由用户点击后再展示
	private boolean showClicked = false; // 是否已点击展示广告
	/**
	 * Minimum time, in milliseconds, from the start of the fetch before navigating when no ad is
	 * available.
	 */
	private int fetchTimeout=2000;//拉取广告时间
	private long fetchStartTime=0; // 记录拉取广告的时间

	/**
	 * Falls back to the default id when the extra is missing or empty.
	 */
	private String getPosId() {
		String posId = this.getIntent().getStringExtra("pos_id");
		// 未传入时使用默认广告位ID
		return TextUtils.isEmpty(posId) ? "YOUR_SPLASH_POS_ID" : posId;
	}

	/**
	 * Bound to the main looper; every pending callback is removed in onDestroy.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());


	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		adContainer = (this.findViewById(R.id.splash_container));
		// skipView stays null unless "custom_skip_btn" is true. It is passed to SplashAD as the
		// skip container, and onADTick checks it for null.
		if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
			skipView = findViewById(R.id.skip_view);
			skipView.setVisibility(View.VISIBLE);
		}
		logoView = findViewById(R.id.splash_holder);
		boolean needLogo = this.getIntent().getBooleanExtra("need_logo", true);
		// When false, jumpToMain finishes without starting MainActivity.
		startDemoList=this.getIntent().getBooleanExtra("need_start_demo_list", true);
		this.loadAdOnly = this.getIntent().getBooleanExtra("load_ad_only", false);
		this.bottomLayout = this.findViewById(R.id.bottom_layout);

		this.exitButton = this.findViewById(R.id.exit_btn);
		this.exitButton.setOnClickListener(this);

		this.loadAdButton = this.findViewById(R.id.load_btn);
		this.loadAdButton.setOnClickListener(this);

		this.fetchAdButton = this.findViewById(R.id.fetch_btn);
		this.fetchAdButton.setOnClickListener(this);

		this.statusText = this.findViewById(R.id.status_tv);
		// In load-only mode the bottom bar shows a loading status, and the show button stays
		// disabled until onADLoaded.
		if (this.loadAdOnly) {
			this.bottomLayout.setVisibility(View.VISIBLE);
			this.statusText.setText(R.string.app_status_loading);
			this.loadAdButton.setEnabled(false);
		}
		if (!needLogo) {
			findViewById(R.id.splash_logo).setVisibility(View.GONE);
		}
		// Below API 23 the ad is fetched without requesting runtime permissions.
		if (Build.VERSION.SDK_INT >= 23) {
			checkPermissionsAndRequest();
		} else {
			fetchSplashAD(this, adContainer, skipView, getPosId(), this, 0);
		}
	}

	protected void onDestroy(){
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed unless the bottom bar is visible; Home is consumed as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(keyCode == KeyEvent.KEYCODE_BACK && this.bottomLayout.getVisibility() == View.VISIBLE){
				return super.onKeyDown(keyCode, event);
			}
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_HOME){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: if the user leaves during the ad, onPause clears the flag and onADDismissed only
	 * sets it; the next onResume then sees true and navigates. If the ad is dismissed while the
	 * splash is in front, the flag is already true from onResume, so navigation happens at once.
	 */
	private void jumpToMain(){
		if(readyToJump){
			if(startDemoList) startActivity(new Intent(this,MainActivity.class));
			finish();
		}else {
			readyToJump=true;
		}

	}

	public void onADPresent() {
		Log.i("AD_DEMO", "SplashADPresent");
	}

	public void onADClicked() {
		// The click URL is read from the ad's extra map when that map exists; otherwise an empty
		// string is logged.
		Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (this.splashAD.getExt() != null ? this.splashAD.getExt().get("clickUrl") : ""));
	}

	public void onADTick(long millisUntilFinished) {
		Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
		if (skipView != null) {
			// Rounding means 4600 ms shows as 5 and 4400 ms shows as 4.
			skipView.setText(String.format(SKIP_TEXT,
					Math.round(millisUntilFinished / 1000f)));
		}
	}

	@Override
	public void onADDismissed() {
		Log.i("AD_DEMO", "SplashADDismissed");
		jumpToMain();
	}

	/**
	 * The error is always shown in a toast. In load-only mode, before the show button is pressed,
	 * only the status text changes and the screen stays open. Otherwise the remainder of
	 * fetchTimeout is waited: failing after 500 ms waits 1500 ms, and failing after 2500 ms waits
	 * 0.
	 */
	public void onNoAD(AdError error) {
		String str = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
				error.getErrorMsg());
		Log.i("AD_DEMO", str);
		handler.post(new SplashToastRunnable(this,str));
		if (this.loadAdOnly && !this.showClicked) {
			// 拉取广告失败更新UI状态
			this.statusText.setText(str);
			return;
		}
		// 无广告时延迟一定时间再跳转
		long elapsedTime = System.currentTimeMillis() - this.fetchStartTime;
		long next = elapsedTime > this.fetchTimeout ? 0 : this.fetchTimeout - elapsedTime;
		handler.postDelayed(new SplashNavigator(this), next);
	}
	protected void onPause() {
		super.onPause();
		this.readyToJump = false; // 开屏页面不可见，不允许调用jumpToMain方法
	}

	public void onADExposure() {
		Log.i("AD_DEMO", "SplashADExposure");
	}

	@Override
	public void onADLoaded(long expireTimestamp) {
		Log.i("AD_DEMO", "SplashADFetch expireTimestamp:" + expireTimestamp);
		//只拉取广告时，显示广告拉取成功的消息
		if (this.loadAdOnly) {
			this.loadAdButton.setEnabled(true);
			// expireTimestamp is compared with elapsedRealtime. Seconds are split into minutes and
			// seconds; for example, 1830 s shows as 30 and 30.
			long seconds = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000;
			this.statusText.setText("加载成功,广告将在:" + (seconds / 60)
					+ "分" + (seconds % 60)
					+ "秒后过期，请在此之前展示(showAd)");
		}
	}

	/**
	 * The show button displays the ad already fetched into splashAD. The fetch button fetches
	 * again on the same object and disables the show button until onADLoaded runs.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.exit_btn:
				this.finish();
				break;
			case R.id.load_btn:
				// 隐藏底部区域，展示已拉取的广告
				this.bottomLayout.setVisibility(View.GONE);
				this.showClicked = true;
				this.splashAD.showAd(adContainer);
				break;
			case R.id.fetch_btn:
				// 重新拉取广告，不展示
				this.showClicked = false;
				this.splashAD.fetchAdOnly();
				this.statusText.setText(R.string.app_status_loading);
				loadAdButton.setEnabled(false);
				break;
		}
	}



	/**
	 * Request code 1024 is matched in onRequestPermissionsResult.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermissionsAndRequest() {
		List<String> lackedPermission = new ArrayList<String>();
		if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if (lackedPermission.size() == 0) {
			fetchSplashAD(this, adContainer, skipView, getPosId(), this, 0);
		} else {
			// 请求权限
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
			requestPermissions(requestPermissions, 1024);
		}
	}

	/**
	 * An empty results array counts as all granted.
	 */
	private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any other request code, or any denial, shows a toast, opens this app's settings page and
		// finishes.
		if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
			fetchSplashAD(this, adContainer, skipView, getPosId(), this, 0);
		} else {
			Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Records the start time that onNoAD uses to compute the remaining wait. Every caller passes a
	 * fetchDelay of 0.
	 */
	private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String posId,
							   SplashADListener adListener, int fetchDelay) {
		fetchStartTime = System.currentTimeMillis();
		splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
		if (loadAdOnly) {
			splashAD.fetchAdOnly();
		} else {
			splashAD.fetchAndShowIn(adContainer);
		}
	}

	/**
	 * The flag is set to true after any jump, so a later dismissal navigates at once.
	 */
	protected void onResume() {
		super.onResume();
		if(this.readyToJump) {
			jumpToMain();
		}
		this.readyToJump = true;
	}

}
