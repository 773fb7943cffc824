// Stand-in for the Tencent GDT ads SDK (com.qq.e.ads.splash.SplashAD): the splash ad.
// An ad service, so a plain stand-in with no ads: every fetch or show answers the listener with
// onNoAD(AdError 5004 "no ad"), posted on the main Looper, and the app goes on as it does without an ad.
// Only the members the project calls.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    static final int NO_AD = 5004;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final Map<String, String> ext = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    /**
     * Nothing is fetched or shown in container, and fetchDelay is ignored. The SDK uses fetchDelay
     * as the fetch timeout.
     */
    public void fetchAndShowIn(ViewGroup container) {
        answerNoAd();
    }

    public void fetchAdOnly() {
        answerNoAd();
    }

    public void showAd(ViewGroup container) {
        answerNoAd();
    }

    /** Extras of the shown ad (e.g. "clickUrl"); empty, as no ad is ever shown. */
    public Map<String, String> getExt() {
        return ext;
    }

    private void answerNoAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(NO_AD, "no ad"));
                }
            }
        });
    }
}
