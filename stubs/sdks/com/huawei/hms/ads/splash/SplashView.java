/*
 * Stand-in for Huawei HMS ads' splash view (com.huawei.hms.ads.splash.SplashView): loading an ad id (an empty
 * one fails with code 1) shows a plain ad panel in this view for DISPLAY_MILLIS, then reports dismissed.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {
    public static final long DISPLAY_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener;

    public SplashView(Context context) {
        super(context);
    }

    /**
     * Ignored here, unlike HMS, which uses it for a video splash's audio focus.
     */
    public void setAudioFocusType(int audioFocusType) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void load(final String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailedToLoad(1);
                return;
            }
            // A text panel stands in for the ad HMS fetches over the network; orientation and
            // AdParam go unused.
            TextView panel = new TextView(getContext());
            panel.setText("AD " + adId);
            panel.setTextColor(Color.WHITE);
            panel.setBackgroundColor(Color.rgb(0, 90, 160));
            panel.setGravity(Gravity.CENTER);
            addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded();
            if (displayListener != null) {
                displayListener.onAdShowed();
            }
            handler.postDelayed(listener::onAdDismissed, DISPLAY_MILLIS);
        });
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
