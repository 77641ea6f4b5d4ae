/* Stand-in for Huawei HMS ads' splash display listener (com.huawei.hms.ads.splash.SplashAdDisplayListener). */
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
