/*
 * Wraps the MiMo mediation SDK's reward video in the BaseAd lifecycle. init starts the SDK with
 * the config's app id and name. loadRewardVideoAd builds a request and keeps the loaded ad in
 * mmRewardVideoAd, and showRewardVideo attaches an interaction listener to that ad and shows it.
 * Because show uses the ad stored by the load callback, a load must have succeeded first. Load
 * results only update the inherited loading flags, while show events reach the caller as
 * ResultCode values through the inherited showRewardVideoCallBack.
 */
package com.elrevan.ad.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elrevan.Config;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElrevanSDK;
import com.elrevan.ad.BaseAd;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.ad.bean.RewardVideoBean;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSLog;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class XiaoMiNewAd extends BaseAd{


    public String TAG = "elrevanAD_XiaoMiNewAd";

    MMAdRewardVideo mAdRewardVideo;
    /**
     * Set only by the load-success callback and replaced on every successful load; showRewardVideo
     * dereferences it directly.
     */
    MMRewardVideoAd mmRewardVideoAd;
    @Override
    public void init(Application application, AdConfig config) {
        super.init(application, config);
        // Both debug and staging modes are turned off in the SDK configuration passed at start-up.
        MiMoNewSdk.init(application, config.getAppId(), config.getAppName(),
                new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build());
    }

    @Override
    public void loadRewardVideoAd(final Activity context, RewardVideoBean rewardVideoBean, final ElreVanCallBack callBack) {
        super.loadRewardVideoAd(context, rewardVideoBean, callBack);

        // A new request object is built on every load, from the application context and this
        // call's code id, and onCreate runs on it before load.
        mAdRewardVideo = new MMAdRewardVideo(context.getApplication(),rewardVideoBean.getCodeId());
        mAdRewardVideo.onCreate();

        MMAdConfig adConfig = new MMAdConfig();
        // The orientation comes from the init bean: vertical requests a 1080 by 1920 image size,
        // and horizontal swaps it to 1920 by 1080.
        if(ElrevanSDK.getInitBean().isOrientation()){
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
        }else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
        }
        // Each completed view grants one unit of the named reward.
        adConfig.rewardCount = 1;
        adConfig.rewardName = "金币";
        // Falls back to "test1" when the user id stored under Config.USER_ID in the OnlyLogin
        // preferences is missing or empty; otherwise that stored id is read again and used.
        String userId = "test1";
        if (!TextUtils.isEmpty(WSSharedPreferencesHelper.getInstance(context, Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.USER_ID, ""))) {
            userId = WSSharedPreferencesHelper.getInstance(context, Config.OnlyLogin, Context.MODE_PRIVATE).get(Config.USER_ID, "");
        }
        adConfig.userId = userId;
        adConfig.setRewardVideoActivity(context);
        mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                rewardVideoAdIsLoad = true;
                rewardVideoAdIsLoadIng = false;
                // The outer-class qualifier is needed because the parameter has the same name as
                // the field.
                XiaoMiNewAd.this.mmRewardVideoAd = mmRewardVideoAd;
                WSLog.i(TAG, "onRewardVideoAdLoaded");
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                WSLog.i(TAG, "onRewardVideoAdLoadError>>" + mmAdError.toString());
                // An error clears both flags, so the adapter reports no ad loaded; the load
                // caller's callBack is not invoked.
                rewardVideoAdIsLoad = false;
                rewardVideoAdIsLoadIng = false;
            }
        });
    }

    @Override
    public void showRewardVideo(Activity activity, ElreVanCallBack callBack) {
        super.showRewardVideo(activity, callBack);

        mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            // A fresh listener is attached on every show, so this flag starts false for each view
            // and never carries over from an earlier one.
            boolean rewarded;

            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                WSLog.i(TAG, "onAdShown");
                callBack(showRewardVideoCallBack, ResultCode.AdEncouragShow);
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                WSLog.i(TAG, "onAdClicked");
                callBack(showRewardVideoCallBack, ResultCode.AdEncouragClick);
               }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                WSLog.i(TAG, "onAdError");
                // Any playback error is reported to the show caller as a plain ERROR code.
                callBack(showRewardVideoCallBack, ResultCode.ERROR);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                // Completion is not reported here; PlayCompletion is sent from onAdReward instead,
                // so a video that ends without a reward sends no completion.
                WSLog.i(TAG, "onVideoCompletion");

            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                WSLog.i(TAG, "onVideoClose");
                // A close after the reward reports Close, so a rewarded view ends with
                // PlayCompletion and Close; without the reward it reports NoPlayClose.
                callBack(showRewardVideoCallBack, rewarded ? ResultCode.AdEncouragClose : ResultCode.AdEncouragNoPlayClose);
               }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                WSLog.i(TAG, "onAdReward");
                rewarded = true;
                callBack(showRewardVideoCallBack, ResultCode.AdEncouragPlayCompletion);
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                WSLog.i(TAG, "onAdVideoSkipped");

            }
        });
        // The ad is shown only after the listener is attached, so events from the start of
        // playback reach it.
        mmRewardVideoAd.showAd(activity);
    }
}
