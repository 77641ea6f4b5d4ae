/*
 * Adapts the BaseAd lifecycle to the ElreVanBaseAd singleton, calling the super method first in
 * every override. Loading a reward video only updates the inherited load flags from the
 * singleton's load listener. Showing one turns the singleton's play events into ResultCode values
 * sent through callBack on the inherited showRewardVideoCallBack, except play errors, which go to
 * the caller's callback directly. Splash events pass unchanged to the caller's listener, and
 * resume and stop are forwarded to the singleton.
 */
package com.elrevan.ad.elrevan;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.og.wsadsdk.ElreVanBaseAd;
import com.og.wsadsdk.splashscreen.SplashListener;
import com.og.wsadsdk.video.VideoAdListener;
import com.og.wsadsdk.video.VideoAdLoadListener;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.ad.BaseAd;
import com.elrevan.ad.ElreVanAdListener;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.ad.bean.RewardVideoBean;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSLog;

/**
 * Adapter that hands reward video and splash work to the ElreVanBaseAd singleton and forwards resume
 * and stop to it.
 */
public class ElreVanAd extends BaseAd {

    /**
     * Log tag used by every WSLog call in this adapter.
     */
    public static final String TAG = "elrevanAD_ElreVanAd";

    @Override
    public void init(Application application, AdConfig adConfig) {
        super.init(application, adConfig);
        // Assigned after super.init, so this value replaces whatever the base init leaves in
        // advertisers.
        advertisers = 5;
    }

    @Override
    public void loadRewardVideoAd(Activity activity, RewardVideoBean rewardVideoBean, ElreVanCallBack elreVanCallBack) {
        super.loadRewardVideoAd(activity, rewardVideoBean, elreVanCallBack);
        // The bean supplies both the app id and the code id, so a null rewardVideoBean throws a
        // NullPointerException here after super has already run.
        ElreVanBaseAd.getInstance().loadRewardVideoAd(activity, rewardVideoBean.getAppId(), rewardVideoBean.getCodeId(), new VideoAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                ///加载成功
                WSLog.i(TAG, "onAdLoadSuccess");
                // Load results only set the flags. The elreVanCallBack argument is not called on
                // load.
                rewardVideoAdIsLoad = true;
                // Both load outcomes clear rewardVideoAdIsLoadIng, so the in-progress flag does
                // not stay set once the singleton answers; only success sets rewardVideoAdIsLoad.
                rewardVideoAdIsLoadIng = false;
            }

            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
                //加载失败
                WSLog.i(TAG, "onAdLoadFailed>>errCode" + errCode + ">>>errMsg" + errMsg);
                rewardVideoAdIsLoad = false;
                rewardVideoAdIsLoadIng = false;
            }
        });
    }

    @Override
    public void showRewardVideo(Activity activity, ElreVanCallBack elreVanCallBack) {
        // The callBack calls below use the inherited showRewardVideoCallBack, which this method
        // does not assign; only onErrorAd uses the elreVanCallBack argument.
        super.showRewardVideo(activity, elreVanCallBack);
        WSLog.i(TAG, "showRewardVideo");
        // The show request is made without checking rewardVideoAdIsLoad. Completion, show, click
        // and close each map one to one onto an AdEncourag result code.
        ElreVanBaseAd.getInstance().showRewardVideo(activity, new VideoAdListener() {
            @Override
            public void onCompletedAd() {
                WSLog.i(TAG, "onCompletedAd");
                //广告完整播放
                callBack(showRewardVideoCallBack, ResultCode.AdEncouragPlayCompletion);
            }

            @Override
            public void onShowAd() {
                WSLog.i(TAG, "onShowAd");
                //广告播放开始
                callBack(showRewardVideoCallBack, ResultCode.AdEncouragShow);
            }

            @Override
            public void onClickAd() {
                WSLog.i(TAG, "onClickAd");
                //广告点击
                callBack(showRewardVideoCallBack, ResultCode.AdEncouragClick);
            }

            @Override
            public void onCloseAd() {
                WSLog.i(TAG, "onCloseAd");
                //广告关闭
                callBack(showRewardVideoCallBack, ResultCode.AdEncouragClose);
            }

            @Override
            public void onErrorAd(int errCode, String msg) {
                // On a play error, the result goes straight to the elreVanCallBack argument,
                // carrying ERROR's code and the ad's message. It does not go through callBack.
                WSLog.i(TAG, msg);
                //广告播放异常
                ElreVanResult elreVanResult = new ElreVanResult();
                // The SDK's errCode is only logged through msg's path, not copied; the result
                // carries ERROR's code, so callers cannot tell play errors apart by code.
                elreVanResult.code = ResultCode.ERROR.getCode();
                elreVanResult.msg = msg;
                // elreVanCallBack must be non-null here, or this listener throws when a play error
                // arrives.
                elreVanCallBack.onFinshed(elreVanResult);
            }
        });
    }

    @Override
    public boolean showSplash(Activity activity, ViewGroup viewGroup, ElreVanAdListener.SplashAdDialogListener splashAdDialogListener) {
        super.showSplash(activity, viewGroup, splashAdDialogListener);
        // The app id comes from the inherited rewardVideoBean field and the position id from
        // splashPosId, so both must be set before a splash is shown.
        ElreVanBaseAd.getInstance().showSplash(activity, rewardVideoBean.getAppId(), splashPosId, new SplashListener() {
            // Every splash callback forwards to the caller's listener with no changes, including
            // the error code and text.
            @Override
            public void onSplashShow() {
                splashAdDialogListener.onSplashShow();
            }

            @Override
            public void onSplashDismissed() {
                splashAdDialogListener.onSplashDismissed();
            }

            @Override
            public void onSplashClicked() {
                splashAdDialogListener.onSplashClicked();
            }

            @Override
            public void onError(int code, String error) {
                splashAdDialogListener.onError(code,error);
            }
        });
        // Returns false whatever happens to the splash, and the value from super.showSplash is
        // discarded.
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The base class handles resume first, then the singleton gets the same activity.
        ElreVanBaseAd.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        ElreVanBaseAd.getInstance().onStop(activity);
    }
}
