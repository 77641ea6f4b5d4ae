/* Stand-in for the old Xiaomi ad SDK's reward video listener (com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener). */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdLoaded(int size);

    void onStimulateSuccess();

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
