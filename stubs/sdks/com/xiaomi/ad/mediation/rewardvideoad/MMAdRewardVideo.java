/*
 * Stand-in for the Xiaomi mediation SDK's reward video loader (com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo):
 * after MiMoNewSdk.init a tag id loads a video ad (an empty one fails).
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {
    private final String tagId;

    public MMAdRewardVideo(Context context, String tagId) {
        this.tagId = tagId;
    }

    /**
     * Does nothing in this stub, unlike the SDK's loader, which sets itself up here before load.
     */
    public void onCreate() {
    }

    /**
     * Ignores config and makes no network request, unlike the SDK; it fails only before
     * MiMoNewSdk.init or for an empty tag id.
     */
    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!MiMoNewSdk.isInit()) {
                listener.onRewardVideoAdLoadError(new MMAdError(1, "sdk not initialized"));
            } else if (TextUtils.isEmpty(tagId)) {
                listener.onRewardVideoAdLoadError(new MMAdError(2, "empty tag id"));
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
