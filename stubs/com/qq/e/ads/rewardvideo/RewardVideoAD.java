// Stand-in for the Tencent GDT ads SDK (com.qq.e.ads.rewardvideo.RewardVideoAD): the reward video ad.
// An ad service, so a plain stand-in with no ads: loadAD answers onError(AdError 5004 "no ad") and showAD
// without a loaded ad answers onError(AdError 4014 "no ad"), posted on the main Looper.
// setTestAdAvailable(boolean) is called only by tests: while it is on, loadAD answers onADLoad and
// onVideoCached, and showAD plays the ad: onADShow, onADExpose, onReward, onVideoComplete, onADClose.
// Nothing in the app sets it. Only the members the project calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private static final int NO_AD = 5004;
    private static final int NOT_LOADED = 4014;
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private static volatile boolean testAdAvailable = false;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private final Map<String, String> exts = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    /** For tests only: whether a reward ad is there to load and play. Off by default. */
    public static void setTestAdAvailable(boolean available) {
        testAdAvailable = available;
    }

    /**
     * Sends no request for posId, unlike the SDK. Only the test switch decides the answer.
     */
    public void loadAD() {
        final boolean available = testAdAvailable;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!available) {
                    listener.onError(new AdError(NO_AD, "no ad"));
                    return;
                }
                loaded = true;
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD(Activity activity) {
        if (!loaded || shown) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(NOT_LOADED, "no ad"));
                }
            });
            return;
        }
        // Nothing is drawn on activity, and all five callbacks run back to back. The SDK spaces
        // them across the video's playback.
        shown = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() time, as the caller compares it. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** Extras of the loaded ad (e.g. "clickUrl"); empty, as the stand-in has no click target. */
    public Map<String, String> getExts() {
        return exts;
    }
}
