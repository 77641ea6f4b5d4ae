/* Stand-in for Google Mobile Ads' load callback (com.google.android.gms.ads.rewarded.RewardedAdLoadCallback). */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(LoadAdError adError) {
    }
}
