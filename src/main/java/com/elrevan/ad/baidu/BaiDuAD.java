/*
 * Adapts the DuoKuAdSDK reward video to BaseAd. init configures the SDK for the application;
 * loadRewardVideoAd initializes it for the activity and, on code 0, caches a video described by
 * viewEntity; showRewardVideo then plays that same entity. The cache listener updates the base
 * loading flags and turns completion, close and click events into ResultCodes sent through
 * callBack to whichever showRewardVideoCallBack the latest show stored.
 */
package com.elrevan.ad.baidu;

import android.app.Activity;
import android.app.Application;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElrevanSDK;
import com.elrevan.ad.BaseAd;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.ad.bean.RewardVideoBean;
import com.elrevan.init.common.utils.WSJsonParser;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSLog;

public class BaiDuAD extends BaseAd {

    public static final String TAG = "elrevanAD_BaiDuAD";
    /**
     * Built by loadAd and read by showRewardVideo; null until the first init callback with code 0.
     */
    ViewEntity viewEntity;

    @Override
    public void init(Application application, AdConfig adBean) {
        super.init(application, adBean);
        // Replaces the service id copied from the config, so every behavior report from this
        // provider carries 9.
        advertisers = 9;
        DuoKuAdSDK.getInstance().initApplication(application);
        DuoKuAdSDK.getInstance().setOnline(true,application);
        DuoKuAdSDK.getInstance().setDebug(true);
        DuoKuAdSDK.getInstance().setChannel("DK");
    }

    @Override
    public void loadRewardVideoAd(Activity context, RewardVideoBean rewardVideoBean, ElreVanCallBack loadCallBack) {
        super.loadRewardVideoAd(context, rewardVideoBean, loadCallBack);
        // The SDK is initialized on each load; the ad is requested only when onBack returns 0, and
        // any other code is only logged, leaving the loading flag set.
        DuoKuAdSDK.getInstance().init(context, new InitListener() {
            @Override
            public void onBack(int code, String desc) {
                if (code == 0) {
                    loadAd(context);
                    WSLog.i(TAG, "初始化成功");
                } else {
                    WSLog.i(TAG, "初始化失败");
                }
            }
        });
    }

    private void loadAd(Activity activity) {
        viewEntity = new ViewEntity();
        viewEntity.setType(4);
        // Orientation flag true gives direction 1, false gives 2.
        if (ElrevanSDK.getInitBean().isOrientation()){
            viewEntity.setDirection(1);
        }else {
            viewEntity.setDirection(2);
        }
        // The reward code id must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        viewEntity.setSeatId(Integer.valueOf(rewardVideoBean.getCodeId()));
        WSLog.i(TAG,WSJsonParser.bean2Json(viewEntity));
        DuoKuAdSDK.getInstance().cacheVideo(activity, viewEntity, new CallBackListener() {
            @Override
            public void onReady() {
                WSLog.i(BaseAd.TAG,"缓存成功");
                rewardVideoAdIsLoad=true;
                rewardVideoAdIsLoadIng=false;
            }

            @Override
            public void onComplete() {
                WSLog.i(BaseAd.TAG,"视频播放完成,可以获取奖励");
                callBack(showRewardVideoCallBack,ResultCode.AdEncouragPlayCompletion);
            }

            @Override
            public void onClick(int type) {
                WSLog.i(BaseAd.TAG, type == 1 ? "关闭" : "点击广告");
                // Type 1 is reported as a close, any other type as a click.
                if (type == 1) {
                    callBack(showRewardVideoCallBack,ResultCode.AdEncouragClose);
                } else {
                    callBack(showRewardVideoCallBack,ResultCode.AdEncouragClick);
                }
            }

            @Override
            public void onFailMsg(String msg) {
                WSLog.i(BaseAd.TAG, msg);
                // A failure clears both flags; no retry is made here.
                rewardVideoAdIsLoad=false;
                rewardVideoAdIsLoadIng=false;
            }
        });
    }
    @Override
    public void showRewardVideo(Activity activity, final ElreVanCallBack showRewardVideoCallBack) {
        super.showRewardVideo(activity, showRewardVideoCallBack);
        // Repeats the assignment super already made.
        this.showRewardVideoCallBack = showRewardVideoCallBack;
        DuoKuAdSDK.getInstance().showVideoImmediate(activity, viewEntity);
        // Show is reported as soon as showVideoImmediate returns, not from a playback event of the
        // SDK.
        callBack(showRewardVideoCallBack,ResultCode.AdEncouragShow);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

    }

}
