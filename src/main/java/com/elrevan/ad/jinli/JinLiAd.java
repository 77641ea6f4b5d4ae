/*
 * Wraps the Mobgi SDK for reward video behind the BaseAd interface. init sets the adapter fields
 * and starts MobgiAds.init, which on success triggers a first load with AdSdk.mActivity, the
 * inherited rewardVideoBean and no callback. Each load builds a new MobgiVideoAd whose one
 * listener handles both load results, by setting flags, and play events, by calling callBack on
 * showRewardVideoCallBack. showRewardVideo sets that callback and shows only when the SDK reports
 * the code id ready. Exceptions thrown by SDK calls are printed and swallowed.
 */
package com.elrevan.ad.jinli;

import android.app.Activity;
import android.app.Application;

import com.mobgi.MobgiAds;
import com.mobgi.MobgiVideoAd;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ad.AdSdk;
import com.elrevan.ad.BaseAd;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.ad.bean.RewardVideoBean;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSLog;

/**
 * 金立SDK
 */

public class JinLiAd extends BaseAd {

    public static final String TAG = "elrevanAD_JinLiAd";
    /**
     * Replaced on every load; if it is still null at show time, the NullPointerException is caught
     * by the catch block in showRewardVideo.
     */
    MobgiVideoAd mMobgiVideoAd;
    AdConfig adConfig;

    @Override
    public void init(Application application, final AdConfig adConfig) {
        super.init(application, adConfig);

        // Both assignments follow super.init, so they replace whatever the base init leaves in
        // these fields.
        advertisers = 2;
        isInitLoadRewardVideoAd = false;
        this.adConfig = adConfig;
        try {

            MobgiAds.init(application, adConfig.getAppId(), new MobgiAds.InitCallback() {
                @Override
                public void onSuccess() {
                    //Do something when the initialization is successful.
                    WSLog.i(TAG, "SDK初始化成功");

                    // Runs with a null callback, so this first load reports nothing to a caller;
                    // it relies on AdSdk.mActivity and rewardVideoBean being set by then.
                    loadRewardVideoAd(AdSdk.mActivity, rewardVideoBean, null);
                }

                @Override
                public void onError(Throwable throwable) {
                    //Do something when initialization fails.
                    WSLog.i(TAG, "SDK初始化失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRewardVideoAd(Activity activity, RewardVideoBean rewardVideoBean, ElreVanCallBack elreVanCallBack) {
        super.loadRewardVideoAd(activity, rewardVideoBean, elreVanCallBack);
        try {
            // Creating the object is the only step here. Play events reach whichever callback is
            // in showRewardVideoCallBack when they fire, not one captured at load time.
            mMobgiVideoAd = new MobgiVideoAd(activity, new MobgiVideoAd.AdListener() {
                @Override
                public void onAdLoaded() {
                    WSLog.i(TAG, "onAdLoaded");
                    rewardVideoAdIsLoad = true;
                    rewardVideoAdIsLoadIng = false;

                    //Called when an advertisement is loaded. If it has buffered an ad, it will enter.
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    //Loading failure callback
                    WSLog.i(TAG, "onAdLoadFailed>>>" + code + ">>>>>>>" + msg);
                    rewardVideoAdIsLoad = false;
                    rewardVideoAdIsLoadIng = false;
                }

                @Override
                public void onAdDisplayed(String adId) {
                    WSLog.i(TAG, "onAdDisplayed" + adId);
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragShow);
                    //This callback is fired when the advertisement is activated
                }

                @Override
                public void onAdClicked(String adId) {
                    WSLog.i(TAG, "onAdClicked>>>" + adId);
                    //This callback fires when the ad is clicked
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragClick);
                }

                @Override
                public void onAdDismissed(String adId, boolean isRewardVaild) {
                    WSLog.i(TAG, "onAdDismissed>>>" + adId);
                    //Callback when the advertisement is closed
                    // Completion only when the SDK counts the reward as valid (not closed early).
                    if (isRewardVaild) {
                        callBack(showRewardVideoCallBack, ResultCode.AdEncouragPlayCompletion);
                    }
                    // Close is always sent, after completion when the reward is valid: a valid
                    // reward gives two calls, PlayCompletion then Close, while an early close
                    // gives only Close.
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragClose);
                }

                @Override
                public void onAdError(String adId, int code, String msg) {
                    // Play errors are logged and reported to the caller as ERROR.
                    WSLog.i(TAG, "onAdError>>>" + adId + ">>>>>" + code + ">>>>" + msg);
                    callBack(showRewardVideoCallBack, ResultCode.ERROR);
                    //This callback is fired when the ad fails to play
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRewardVideo(Activity activity, ElreVanCallBack elreVanCallBack) {
        super.showRewardVideo(activity, elreVanCallBack);

        try {
            // Set directly after super, so the listener built at load time reports to this call's
            // callback.
            showRewardVideoCallBack = elreVanCallBack;
            // Readiness is checked for the inherited bean's code id; when not ready, only a log
            // line is written and the caller gets no callback.
            final boolean ready = mMobgiVideoAd.isReady(rewardVideoBean.getCodeId());
            if (ready) {
                WSLog.i(TAG, " mMobgiVideoAd.isReady>>true");
                mMobgiVideoAd.show(activity, rewardVideoBean.getCodeId());
            }else {
                WSLog.i(TAG, " mMobgiVideoAd.isReady>>false");
            }
        } catch (Exception e) {
            // Catches any failure, including a null mMobgiVideoAd or rewardVideoBean, so the
            // caller sees no error.
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }
}
