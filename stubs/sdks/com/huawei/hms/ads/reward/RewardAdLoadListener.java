/* Stand-in for Huawei HMS ads' load listener (com.huawei.hms.ads.reward.RewardAdLoadListener). */
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
