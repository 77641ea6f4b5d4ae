/*
 * Drives HMS Ads reward video and splash ads behind the BaseAd interface. init starts HwAds;
 * loadRewardVideoAd builds a new RewardAd for the code id and keeps the caller's callback;
 * showRewardVideo plays it only once it is loaded, reports events through callBack on
 * showRewardVideoCallBack, and after a reward starts a fresh load with the kept callback.
 * showSplash adds a new SplashView to the caller's container and reports its events to the
 * inherited splashAdListener. loadRewardVideoAd must run before showRewardVideo, since rewardAd
 * starts null.
 */
package com.elrevan.ad.huawei_abroad;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ad.BaseAd;
import com.elrevan.ad.ElreVanAdListener;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.ad.bean.RewardVideoBean;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSLog;

public class HuaWeiAdAbroad extends BaseAd {
    public static final String TAG = "elrevanAD_HuaWeiAdAbroad";

    /**
     * Replaced on every load; until the first load it is null and showRewardVideo would throw at
     * isLoaded.
     */
    RewardAd rewardAd;
    /**
     * A new view is created and added to the container on each showSplash call.
     */
    SplashView splashView;
    /**
     * Holds the load callback so the automatic reload after a reward can pass it on again.
     */
    ElreVanCallBack rewardVideoAdCallBack;
    private boolean hasPaused = false; // 激励广告暂停

    @Override
    public void init(Application application, AdConfig adConfig) {
        super.init(application, adConfig);
        // A failure here is printed and swallowed, so init returns normally and later loads are
        // still attempted.
        try {
            HwAds.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRewardVideoAd(Activity activity, RewardVideoBean rewardVideoBean, ElreVanCallBack elreVanCallBack) {
        super.loadRewardVideoAd(activity, rewardVideoBean, elreVanCallBack);
        // Stored before the new RewardAd is built so the reload in onRewarded reuses it.
        rewardVideoAdCallBack = elreVanCallBack;

        // 初始化激励广告类
        rewardAd = new RewardAd(activity, rewardVideoBean.getCodeId());

        RewardAdLoadListener listener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // 激励广告加载成功时调用。
                rewardVideoAdIsLoad = true;
                rewardVideoAdIsLoadIng = false;
                WSLog.i(TAG, "onRewardedLoaded>>>");
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // 激励广告加载失败时调用，errorCode为加载失败错误码。
                rewardVideoAdIsLoad = false;
                rewardVideoAdIsLoadIng = false;
                WSLog.i(TAG, "onRewardAdFailedToLoad>>>" + errorCode);
            }
        };

        // Uses a default AdParam; the listener only sets the load flags and never calls the
        // caller's callback.
        rewardAd.loadAd(new AdParam.Builder().build(), listener);
    }

    @Override
    public void showRewardVideo(final Activity activity, ElreVanCallBack elreVanCallBack) {
        super.showRewardVideo(activity, elreVanCallBack);

        // 判断激励广告是否加载成功
        if (rewardAd.isLoaded()) {
            rewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    // 广告打开时调用。
                    WSLog.i(TAG, "onRewardAdOpened>>>");
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragShow);
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    // 广告打开失败时调用。
                    Log.i(TAG, "onRewardAdFailedToShow》》" + errorCode);
                    // Every show failure is reported as ERROR; the SDK's errorCode only reaches
                    // the log.
                    callBack(showRewardVideoCallBack, ResultCode.ERROR);
                }

                @Override
                public void onRewardAdClosed() {
                    // 广告关闭时调用。
                    Log.i(TAG, "onAdClosed》》激励广告任务未完成，不发放奖励");
                    // Close is reported whether or not the reward was earned; a completed view
                    // also produces AdEncouragPlayCompletion from onRewarded.
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragClose);
                }

                @Override
                public void onRewarded(Reward reward) {
                    // 激励广告奖励达成时调用，reward为开发者配置的奖励实例。
                    Log.i(TAG, "onRewarded》》激励广告任务完成，发放奖励");
                    callBack(showRewardVideoCallBack, ResultCode.AdEncouragPlayCompletion);
                    Log.i(TAG, "onAdCompleted");
                    // Reloading only happens on a granted reward, not on close or failure; it
                    // replaces rewardAd and uses the inherited rewardVideoBean field.
                    loadRewardVideoAd(activity, rewardVideoBean, rewardVideoAdCallBack);
                }
            });
        } else {
            rewardVideoAdIsLoad = false;
            rewardVideoAdIsLoadIng = false;
            WSLog.i(TAG, "isLoaded>>>false");
        }

    }

    @Override
    public boolean showSplash(final Activity activity, ViewGroup viewGroup, final ElreVanAdListener.SplashAdDialogListener splashAdDialogListener) {
        // 初始化开屏类
        splashView = new SplashView(activity);
        // 将开屏广告展示视图添加到指定布局中
        viewGroup.addView(splashView);

        AdParam adParam = new AdParam.Builder().build();

        // 设置加载回调
        SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "onSplashAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "onSplashAdFailedToLoad》》》" + errorCode);
                // The SDK gives only a code, so an empty message is passed. Splash events go to
                // the inherited splashAdListener, not the splashAdDialogListener parameter, which
                // is only handed to super.
                splashAdListener.onError(errorCode, "");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "onSplashAdDismissed");
                splashAdListener.onSplashDismissed();
            }
        };

        // 设置音频类型
        splashView.setAudioFocusType(1);

        // Portrait orientation is fixed and passed to load below.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // 设置展示回调
        SplashAdDisplayListener splashAdDisplayListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                Log.i(TAG, "onSplashAdShowed");
                splashAdListener.onSplashShow();
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onSplashAdClick");
                splashAdListener.onSplashClicked();
            }
        };

        splashView.setAdDisplayListener(splashAdDisplayListener);
        // Loading starts after both listeners are attached, using the inherited splashPosId.
        splashView.load(splashPosId, orientation, adParam, splashAdLoadListener);

        // super.showSplash runs only after the view is added and loading has started, and its
        // result becomes this method's return value.
        return super.showSplash(activity, viewGroup, splashAdDialogListener);
    }
}
