/*
 * Adapts the Google Mobile Ads rewarded video to BaseAd. init starts MobileAds and logs the
 * adapter names once it completes. loadRewardVideoAd creates a fresh RewardedAd for the reward
 * code id and requests it, retrying on failure until loadRewardNumber reaches maxLoadRewardNumber.
 * showRewardVideo plays the ad only once it has loaded, maps open, reward, close and show failure
 * to ResultCodes through callBack, and on close or failure starts the next load with the show
 * callback, so an ad is prepared between shows.
 */
package com.elrevan.ad.google;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ad.BaseAd;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.ad.bean.RewardVideoBean;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSLog;

import java.util.Map;

public class GoolgeAd extends BaseAd {

    public static final String TAG = "elrevanAD_GoolgeAd";

    /**
     * Replaced on every load, so a show always uses the most recent request.
     */
    RewardedAd rewardedAd;
    /**
     * Counts consecutive load failures; reset to 0 on a successful load.
     */
    int loadRewardNumber=0;

    @Override
    public void init(Application application, AdConfig adBean) {
        super.init(application, adBean);
        MobileAds.initialize(application, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Only logs the adapter count and names; nothing waits for this before loading.
                WSLog.i(TAG,"onInitializationComplete>>"+initializationStatus.getAdapterStatusMap().size());
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                    WSLog.i(TAG,"onInitializationComplete>>mapKey:"+entry.getKey());
                }
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final Activity context, final RewardVideoBean rewardVideoBean, final ElreVanCallBack loadCallBack) {
        super.loadRewardVideoAd(context, rewardVideoBean, loadCallBack);
        // A new instance per call; the earlier one is dropped even if it had loaded.
        rewardedAd = new RewardedAd(context,rewardVideoBean.getCodeId());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

            @Override
            public void onRewardedAdLoaded() {
                WSLog.i(TAG,"onRewardedAdLoaded>>SUCCESS");
                rewardVideoAdIsLoad=true;
                rewardVideoAdIsLoadIng=false;
                // Success reaches loadCallBack, and the failure counter restarts for later loads.
                callBack(loadCallBack, ResultCode.AdEncouragLoadSucces);
                loadRewardNumber=0;
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                Log.e(TAG,"onRewardedAdFailedToLoad>>>"+"code:"+adError.getCode()+">>>msg:"+adError.getMessage());
                rewardVideoAdIsLoad=false;
                rewardVideoAdIsLoadIng=false;
                // Example with a cap of 3: the first failure makes 1 and retries, the second makes
                // 2 and retries, the third makes 3 and stops, giving three attempts in all; a
                // later failed load with the counter at 3 does not retry.
                loadRewardNumber++;
                if(loadRewardNumber<maxLoadRewardNumber){
                    // The retry reuses the original activity, bean and load callback.
                    loadRewardVideoAd(context,rewardVideoBean,loadCallBack);
                }
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    @Override
    public void showRewardVideo(final Activity activity, final ElreVanCallBack showRewardVideoCallBack) {
        super.showRewardVideo(activity, showRewardVideoCallBack);
        // The ad must have finished loading; otherwise only an error is logged and no callback is
        // reported.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    WSLog.i(TAG,"onRewardedAdOpened");
                    // Opening is reported as the show event, which callBack sends as behavior 1.
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragShow);
                }

                @Override
                public void onRewardedAdClosed() {
                    WSLog.i(TAG,"onRewardedAdClosed");
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragClose);
                    // The next load uses the show callback as its load callback, so that callback
                    // also receives AdEncouragLoadSucces; the bean is the one built in init.
                    loadRewardVideoAd(activity,rewardVideoBean,showRewardVideoCallBack);
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    WSLog.i(TAG,"onUserEarnedReward");
                    // An earned reward is reported as play completion, sent as behavior 2.
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragPlayCompletion);
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    // A show failure is logged and reported, and the next ad is loaded as after a
                    // close.
                    Log.e(TAG,"onRewardedAdFailedToShow>>"+adError.toString());
                    callBack(showRewardVideoCallBack, ResultCode.ERROR);
                    loadRewardVideoAd(activity,rewardVideoBean,showRewardVideoCallBack);
                }
            };
            rewardedAd.show(activity, adCallback);
        } else {
            // No ResultCode reaches the caller in this branch.
            Log.e(TAG,"广告还没上架");
        }
    }
}
