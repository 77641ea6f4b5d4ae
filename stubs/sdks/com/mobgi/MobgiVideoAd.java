/*
 * Stand-in for the Mobgi video ad (com.mobgi.MobgiVideoAd): made after init it loads; it is ready for a
 * non-empty block id and shows once: displayed, then dismissed with the reward valid (not valid when a test sets
 * rewardValid false: the user closed the video early).
 */
package com.mobgi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MobgiVideoAd {
    public static boolean rewardValid = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdListener listener;
    private boolean loaded;

    public MobgiVideoAd(Activity activity, final AdListener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (MobgiAds.isInit) {
                loaded = true;
                listener.onAdLoaded();
            } else {
                listener.onAdLoadFailed(1, "sdk not initialized");
            }
        });
    }

    public boolean isReady(String blockId) {
        return loaded && !TextUtils.isEmpty(blockId);
    }

    public void show(Activity activity, final String blockId) {
        handler.post(() -> {
            if (!isReady(blockId)) {
                listener.onAdError(blockId, 2, "ad not ready");
                return;
            }
            loaded = false;
            listener.onAdDisplayed(blockId);
            listener.onAdDismissed(blockId, rewardValid);
        });
    }

    public interface AdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);

        void onAdDisplayed(String adId);

        void onAdClicked(String adId);

        void onAdDismissed(String adId, boolean isRewardVaild);

        void onAdError(String adId, int code, String msg);
    }
}
