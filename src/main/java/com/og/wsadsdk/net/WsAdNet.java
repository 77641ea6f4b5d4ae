/*
 * Sends ad requests and event reports through the SDK network manager and handles the answers by
 * ad type. getAdData builds a parameter map (app, channel, package, slot code, device ids, SDK
 * version) and posts it. A successful splash response is shown at once in WsAdSplashScreenDialog
 * and reported as shown. A successful reward-video response is stored on ElreVanBaseAd, its video
 * download is started and the load listener is told. The listeners are fields of this singleton,
 * so the most recent setter call decides who hears every later result. adDot posts an action
 * report and ignores the reply.
 */
package com.og.wsadsdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.og.wsadsdk.AdConfig;
import com.og.wsadsdk.ElreVanBaseAd;
import com.og.wsadsdk.bean.GetAdBean;
import com.og.wsadsdk.splashscreen.SplashListener;
import com.og.wsadsdk.splashscreen.WsAdSplashScreenDialog;
import com.og.wsadsdk.utils.FileNetUtil;
import com.og.wsadsdk.video.VideoAdLoadListener;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.HttpCode;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.init.common.utils.WSImeiUtil;
import com.elrevan.utils.InitUtils;
import com.elrevan.utils.WSLog;
import com.elrevan.utils.WSUtils;

import java.util.HashMap;
import java.util.Map;

public class WsAdNet {
    /**
     * Values for getAdData's adType. A successful response of any other type matches no switch
     * case, so nothing happens.
     */
    public static final int SplashType = 1;
    public static final int RewardVideoType = 2;
    /**
     * Shared by all requests and replaced, not queued, by each setter call.
     */
    SplashListener splashListener;
    VideoAdLoadListener adLoadListener;

    static WsAdNet wsAdNet;

    /**
     * Lazily creates the shared instance on the first call and returns that same object after
     * that.
     */
    public static WsAdNet getInstance() {
        if (wsAdNet == null) {
            wsAdNet = new WsAdNet();
        }
        return wsAdNet;
    }


    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public void setAdLoadListener(VideoAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void getAdData(final Context context, final int adType, final String appId, final String adCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("channelId", InitUtils.getIintBeanData(context).getChannelId());
        map.put("isPutSystemParams", false);
        // If the package info can't be read, the request still goes out, just without packageId.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("packageId", packageInfo.packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Here the slot id goes under key "code"; adDot sends it as "codeId".
        map.put("code", adCode);//广告位id
        map.put("os", "10");
        // imei is added only when non-empty, while androidId below is added even if the lookup
        // returns null.
        if (!TextUtils.isEmpty(WSImeiUtil.getImei(context))) {
            map.put("imei", WSImeiUtil.getImei(context));
        }
        String androidID = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        map.put("androidId", androidID);
        map.put("sdkVersion", AdConfig.adSdkVersion);


        GameSDKApiNetManager.getInstance().requestPost(context, HttpCode.requestGetAd, true, GetAdBean.class, map, new SubscriberListener<GameSDKBaseResponse<GetAdBean>>() {
            @Override
            public void onNext(GameSDKBaseResponse<GetAdBean> videoAdBeanGameSDKBaseResponse) {
                // isOk is the server-side success flag; a thrown failure arrives in onError
                // instead.
                if (videoAdBeanGameSDKBaseResponse.isOk()) {

                    switch (adType) {
                        // The splash is shown as soon as the response arrives, and action 1 is
                        // reported right after show().
                        case SplashType:
                            String requestId = videoAdBeanGameSDKBaseResponse.getData().getRequestId();
                            long contentId = videoAdBeanGameSDKBaseResponse.getData().getContentId();
                            WsAdSplashScreenDialog splashScreenDialog = new WsAdSplashScreenDialog(context, videoAdBeanGameSDKBaseResponse.getData().getContentUrl(), videoAdBeanGameSDKBaseResponse.getData().getDownloadUrl(), requestId, adCode, contentId, appId, splashListener);
                            splashScreenDialog.show();
                            adDot(context, appId, adCode, requestId, contentId,1);
                            break;
                        case RewardVideoType:
                            // Stores the ad on the shared ElreVanBaseAd instance, where
                            // showRewardVideo reads it.
                            ElreVanBaseAd.getInstance().videoAdBean = videoAdBeanGameSDKBaseResponse.getData();

                            // Starts caching the video for this slot code; onAdLoadSuccess follows
                            // as soon as this call returns.
                            FileNetUtil.getVideoFile(context, adCode, videoAdBeanGameSDKBaseResponse.getData().getContentUrl());
                            adLoadListener.onAdLoadSuccess();
                            break;
                    }


                } else {
                    // Only reward video reports a failure; a failed splash request reaches no
                    // listener, and the same holds in onError.
                    if (adType == RewardVideoType) {
                        if (adLoadListener != null) {
                            WSLog.i(ElreVanBaseAd.TAG, videoAdBeanGameSDKBaseResponse.getMessage());
                            adLoadListener.onAdLoadFailed(-1, videoAdBeanGameSDKBaseResponse.getMessage());
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (adType == RewardVideoType) {
                    if (adLoadListener != null) {
                        adLoadListener.onAdLoadFailed(-1, throwable.toString());
                    }
                }
            }
        });


    }

    /**
     * Action codes as used by the callers in this SDK: 1 shown, 2 video completed, 3 clicked, 4
     * closed or dismissed. requestId and contentId tie the report to the ad response that produced
     * them.
     */
    public static void adDot(Context context, String appId, String adCode, String requestId, long contentId,int action) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("channelId", InitUtils.getIintBeanData(context).getChannelId());
        map.put("isPutSystemParams", false);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("packageId", packageInfo.packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("codeId", adCode);//广告位id
        map.put("os", "10");
        if (!TextUtils.isEmpty(WSImeiUtil.getImei(context))) {
            map.put("imei", WSImeiUtil.getImei(context));
        }
        String androidID = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        map.put("androidId", androidID);
        map.put("sdkVersion", AdConfig.adSdkVersion);
        map.put("requestId",requestId);
        map.put("action", action);
        map.put("appVersion", WSUtils.getVersionCode(context));
        map.put("contentId", contentId);
        // Posts to the "ad/server/report" path. Both callbacks ignore the outcome, so a failed
        // report is neither retried nor passed to any listener.
        GameSDKApiNetManager.getInstance().requestPost(context, HttpCode.wsBaseHttp,"ad/server/report", true, String.class, map, new SubscriberListener<GameSDKBaseResponse<String>>() {
            @Override
            public void onNext(GameSDKBaseResponse<String> responseGameSDKBaseResponse) {


            }



            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);


            }

        });
    }
}
