/*
 * Stand-in for the old Xiaomi ad SDK's worker factory (com.miui.zeus.mimo.sdk.ad.AdWorkerFactory): a worker
 * loads its position id (an empty one fails) and shows once: present, video start and complete, reward,
 * dismissed.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    /**
     * Context and AdType are ignored and nothing is fetched; only an empty position id fails,
     * unlike Xiaomi's SDK, which loads ads over the network.
     */
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, final String positionId, AdType adType) {
        return new IRewardVideoAdWorker() {
            private final Handler handler = new Handler(Looper.getMainLooper());
            private MimoRewardVideoListener listener;
            private boolean loaded;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                handler.post(() -> {
                    if (TextUtils.isEmpty(positionId)) {
                        listener.onAdFailed("empty position id");
                    } else {
                        loaded = true;
                        listener.onAdLoaded(1);
                    }
                });
            }

            @Override
            public void show() {
                handler.post(() -> {
                    if (!loaded) {
                        listener.onAdFailed("ad not loaded");
                        return;
                    }
                    loaded = false;
                    listener.onAdPresent();
                    listener.onVideoStart();
                    listener.onVideoComplete();
                    listener.onStimulateSuccess();
                    listener.onAdDismissed();
                });
            }

            @Override
            public void recycle() {
                loaded = false;
            }
        };
    }
}
