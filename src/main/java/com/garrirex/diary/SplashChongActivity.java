/*
 * Splash screen that fetches a splash ad and then moves on to MainActivity. onCreate reads the
 * intent flags and wires the demo buttons, then either asks for phone-state and location
 * permissions on API 23 and up or fetches at once. fetchSplashAd either shows the ad in
 * adContainer or, in load-only mode, just loads it for the show_ad button. Leaving goes through
 * jumpOrFinish, driven by onADDismissed and onResume through the shared resumed flag, while a
 * failed load posts SplashFinishTask after a delay. onDestroy drops every task still queued on
 * mainHandler.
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

public class SplashChongActivity extends Activity implements SplashADListener, View.OnClickListener {
    private SplashAD splashAd;
    private ViewGroup adContainer;
    private TextView skipText;
    private ImageView logoImage;
    /**
     * Foreground flag: onResume sets it and onPause clears it; jumpOrFinish leaves the page only
     * when the flag is already set, and otherwise just sets it.
     */
    public boolean resumed = false;
    /**
     * When false, the page finishes without starting MainActivity.
     */
    boolean startDemoList = true;
    /**
     * Load-only mode: the ad is fetched without display, and the demo button bar controls showing
     * and reloading.
     */
    private boolean loadAdOnly = false;
    private Button exitButton, showAdButton, reloadButton;
    private LinearLayout demoButtonBar;
    private TextView statusText;
    /**
     * Once show_ad is pressed, a later load failure goes on to the timed exit instead of only
     * updating statusText.
     */
    private boolean showAdPressed = false;
    /**
     * Minimum time in milliseconds from the ad request to the exit posted after a failed load.
     */
    private int splashTimeout = 2 * 1000;
    /**
     * Wall-clock start of the latest fetch, set in fetchSplashAd and read by onNoAD.
     */
    private long requestStartMillis = 0L;
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_cao);
        adContainer = this.findViewById(R.id.splash_container);

        // skipText is found only when custom_skip_btn is true; otherwise it stays null, SplashAD
        // gets a null skip view and onADTick skips its update.
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipText = findViewById(R.id.skip_view);
            skipText.setVisibility(View.VISIBLE);
        }
        logoImage = findViewById(R.id.app_lab);
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        startDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
        loadAdOnly = getIntent().getBooleanExtra("load_ad_only", false);

        demoButtonBar = findViewById(R.id.demo_button_bar);
        exitButton = findViewById(R.id.exit);
        exitButton.setOnClickListener(this);
        showAdButton = findViewById(R.id.show_ad);
        showAdButton.setOnClickListener(this);
        reloadButton = findViewById(R.id.reload);
        reloadButton.setOnClickListener(this);
        statusText = findViewById(R.id.status_text);
        // Show stays disabled until onADLoaded reports a loaded ad.
        if (loadAdOnly) {
            demoButtonBar.setVisibility(View.VISIBLE);
            statusText.setText(R.string.splash_wait_ad);
            showAdButton.setEnabled(false);
        }

        if (!needLogo) {
            // 不需要Logo时隐藏
            findViewById(R.id.splash_logo).setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // Android 6.0 及以上需要先申请权限
            requestLocationAndPhonePermissions();
        } else {
            // Android 6.0 以下安装时已获得权限，直接拉取开屏广告
            fetchSplashAd(this, adContainer, skipText, getPosId(), this, 0);
        }
    }

    /**
     * 控制当前开屏页面是否可以跳转：点击广告打开落地页时还不能打开App主页，从落地页返回以后才打开App主页。
     */
    private void jumpOrFinish() {
        // Trace: if the ad is dismissed while the page is visible, onResume has already set
        // resumed, so MainActivity starts and the page finishes. If the ad was clicked, onPause
        // cleared resumed, so the dismissal only sets it, and returning from the landing page
        // calls onResume, which finds it set and leaves.
        if(resumed) {
            if (startDemoList) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onClick(View v) {
        // show_ad and reload use splashAd, which is assigned only in fetchSplashAd, so they need a
        // fetch to have begun; reload clears showAdPressed so that a failure only updates
        // statusText.
        switch (v.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.show_ad:
                demoButtonBar.setVisibility(View.GONE);
                showAdPressed = true;
                splashAd.showAd(adContainer);
                break;
            case R.id.reload:
                showAdPressed = false;
                splashAd.fetchAdOnly();
                statusText.setText(R.string.splash_wait_ad);
                showAdButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys other than Back and Home get default handling, and so does Back while the demo bar
        // is visible; every other Back or Home press is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && demoButtonBar.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Remaining time is shown in whole seconds rounded to nearest: 2600 ms shows 3 and 2400 ms
        // shows 2.
        if (skipText != null)
            skipText.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));

    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        jumpOrFinish();
    }

    /**
     * 广告加载成功的回调
     *
     * @param expireTimestamp 广告过期时间，这个过期时间会影响广告是否可被展示，详见{@link SplashAD#showAd(ViewGroup)}
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp:" + expireTimestamp);
        if (loadAdOnly) {
            showAdButton.setEnabled(true);
            // expireTimestamp is read on the elapsedRealtime clock: with 125 s left, minute is 2
            // and the seconds part is 125 - 120 = 5.
            long expireTime = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000;
            long minute = expireTime / 60;
            statusText.setText("加载成功,广告将在:" + minute + "分" + (expireTime - 60 * minute) + "秒后过期，请在此之前展示(showAd)");
        }

    }

    /**
     * 广告加载失败的回调
     *
     * @param adError 广告错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        String msg = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg());
        Log.i("AD_DEMO", msg);
        mainHandler.post(new ToastRunnable(this, msg));
        // In load-only mode, before show is pressed, the error stays on screen and the page waits
        // for reload or exit.
        if (loadAdOnly && !showAdPressed) {
            statusText.setText(msg);
            return;
        }
        long alreadyDelayMills = System.currentTimeMillis() - requestStartMillis;//从拉广告开始到onNoAD已经消耗了多少时间
        // Example: failing after 500 ms gives a 1500 ms delay and failing after 2500 ms gives 0,
        // so at least splashTimeout passes from request to the posted task.
        long shouldDelayMills = alreadyDelayMills > splashTimeout ? 0 : splashTimeout - alreadyDelayMills;//加载失败后按设置的超时时间延时跳转
        mainHandler.postDelayed(new SplashFinishTask(this), shouldDelayMills);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate finds resumed false and only sets it; later ones, such
        // as on return from an ad's landing page, call jumpOrFinish.
        if (resumed) {
            jumpOrFinish();
        }

        resumed = true;

    }

    // 获取广告位ID
    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            // 未传入广告位ID时使用默认值
            posId = "YOUR_SPLASH_POS_ID";
        }
        return posId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    // 移除所有待处理的消息
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending toast and SplashFinishTask posts, so none of them runs after the activity
        // is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationAndPhonePermissions() {
        // 申请缺少的权限，权限齐全时直接拉取广告
        List<String> lackedPermission = new ArrayList<>();
        // Only permissions not yet granted are requested, under request code 1024, which
        // onRequestPermissionsResult checks.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() == 0) {
            fetchSplashAd(this, adContainer, skipText, getPosId(), this, 0);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionGranted(int[] grantResults) {
        // An empty results array returns true, so the fetch goes ahead.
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
        // Any denial or other request code shows a toast, opens this app's system settings page
        // and finishes the splash without fetching.
        if (requestCode == 1024 && hasAllPermissionGranted(grantResults)) {
            fetchSplashAd(this, adContainer, skipText, getPosId(), this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长，设为0表示使用SDK默认的超时时长。
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        // Stamped before the SDK call, so onNoAD measures from the start of the request.
        requestStartMillis = System.currentTimeMillis();
        splashAd = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
        // Load-only mode fetches without showing; the ad appears later through showAd when show_ad
        // is pressed.
        if (loadAdOnly) {
            splashAd.fetchAdOnly();
        } else {
            splashAd.fetchAndShowIn(adContainer);
        }
    }
}
