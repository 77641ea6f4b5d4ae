/*
 * Loads the ad configuration from the server, creates one ad platform per configured serviceId by
 * reflection, and routes reward-video, splash and lifecycle calls to those platforms. init starts
 * the config request. configDone then marks the config as loaded, runs the one-time reward-video
 * preload if an Activity is known, and replays any splash request that arrived during loading.
 * onCreate supplies the Activity, so preloading begins on whichever comes second, config arrival
 * or onCreate. Platforms are tried in the order the config lists them.
 */
package com.elrevan.ad;

import android.app.Activity;
import android.app.Application;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ad.bean.AdConfig;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;
import com.elrevan.utils.WSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告管理: 从服务器取广告配置, 按 serviceId 创建各广告平台; 激励视频与开屏都经由这里
 */
public class AdSdk {
    public static final String TAG = "elrevanAD_AdSdk";
    /**
     * serviceId 对应的广告平台类
     */
    private static final Map<Integer, String> AD_CLASSES = new HashMap<>();

    static {
        AD_CLASSES.put(1, "com.elrevan.ad.google.GoolgeAd");
        AD_CLASSES.put(2, "com.elrevan.ad.jinli.JinLiAd");
        AD_CLASSES.put(3, "com.elrevan.ad.xiaomi.XiaoMiAD");
        AD_CLASSES.put(4, "com.elrevan.ad.xiaomi.XiaoMiNewAd");
        AD_CLASSES.put(5, "com.elrevan.ad.elrevan.ElreVanAd");
        AD_CLASSES.put(6, "com.elrevan.ad.huawei_abroad.HuaWeiAdAbroad");
        AD_CLASSES.put(9, "com.elrevan.ad.baidu.BaiDuAD");
    }

    private static AdSdk instance;
    /**
     * Latest Activity from onCreate; it is used for preloading and for platforms created after the
     * Activity already exists.
     */
    public static Activity mActivity;
    /**
     * 退到后台超过该时长(毫秒)回来时再显示开屏, 0 不再显示
     */
    public long splashOutTime = 0;
    /**
     * Platforms in config order; showRewardVideo and showSplash use the first suitable one.
     */
    private final List<BaseAd> adList = new ArrayList<>();
    /**
     * isConfigLoading makes showSplash queue its request, isConfigLoaded gates preloading, and
     * isInitLoadDone keeps the preload to a single pass.
     */
    private boolean isConfigLoading = false;
    private boolean isConfigLoaded = false;
    private boolean isInitLoadDone = false;
    // 配置未到时请求的开屏
    private Activity splashActivity;
    /**
     * Only one pending splash is kept; a second call during loading replaces the first activity
     * and callback.
     */
    private ElreVanCallBack splashCallBack;

    public static AdSdk getInstance() {
        if (instance == null) {
            instance = new AdSdk();
        }
        return instance;
    }

    public void init(final Application application) {
        // Set before the request, so a showSplash call made in the meantime is queued instead of
        // finding an empty list.
        isConfigLoading = true;
        AdSdkNet.getAdConfig(application, new SubscriberListener<GameSDKBaseResponse<AdSdkNet.AdConfigData>>() {
            @Override
            public void onNext(GameSDKBaseResponse<AdSdkNet.AdConfigData> response) {
                // A failed or empty response leaves adList empty, and configDone still runs.
                if (response.isOk() && response.getData() != null) {
                    splashOutTime = response.getData().splashOutTime;
                    for (AdConfig adConfig : response.getData().adList) {
                        try {
                            // Each platform is created and initialised separately; an exception in
                            // one is logged and the others still load.
                            BaseAd baseAd = (BaseAd) Class.forName(AD_CLASSES.get(adConfig.getServiceId())).newInstance();
                            baseAd.init(application, adConfig);
                            if (mActivity != null) {
                                // 配置晚于 Activity 到达
                                baseAd.onCreate(mActivity);
                            }
                            // Added only after init succeeds, so every listed platform has been
                            // initialised.
                            adList.add(baseAd);
                        } catch (Exception e) {
                            WSLog.e(TAG, "serviceId " + adConfig.getServiceId() + ">>" + e);
                        }
                    }
                }
                configDone();
            }

            @Override
            public void onError(Throwable e) {
                // Errors also end loading, so a queued splash is answered instead of being left
                // waiting.
                super.onError(e);
                configDone();
            }
        });
    }

    private void configDone() {
        isConfigLoading = false;
        isConfigLoaded = true;
        // Preloads now if onCreate has already supplied an Activity; otherwise onCreate triggers
        // the preload.
        initLoadRewardVideo();
        if (splashActivity != null) {
            // Cleared before showSplash, so the replay is not queued again and runs only once.
            Activity activity = splashActivity;
            splashActivity = null;
            showSplash(activity, splashCallBack);
        }
    }

    /**
     * 配置与 Activity 都有了, 预加载激励视频
     */
    private void initLoadRewardVideo() {
        // All three checks are needed because both configDone and onCreate call this method. For
        // example, if the config arrives first and onCreate comes second, the second call does the
        // work, and any later onCreate finds isInitLoadDone already set.
        if (isConfigLoaded && mActivity != null && !isInitLoadDone) {
            isInitLoadDone = true;
            for (BaseAd baseAd : adList) {
                if (baseAd.isInitLoadRewardVideoAd) {
                    // Only platforms flagged for an initial preload start loading here, and they
                    // do so without a callback.
                    baseAd.loadRewardVideoAd(mActivity, baseAd.rewardVideoBean, null);
                }
            }
        }
    }

    /**
     * 有已加载的激励视频; 对既未加载也不在加载中的平台开始加载
     */
    public boolean isReady(Activity activity) {
        // Keeps looping after a hit so that every idle platform starts loading; the result is true
        // if at least one platform is loaded.
        boolean isReady = false;
        for (BaseAd baseAd : adList) {
            if (baseAd.rewardVideoAdIsLoad) {
                isReady = true;
            } else if (!baseAd.rewardVideoAdIsLoadIng) {
                baseAd.loadRewardVideoAd(activity, baseAd.rewardVideoBean, null);
            }
        }
        return isReady;
    }

    public void showRewardVideo(Activity activity, ElreVanCallBack callBack) {
        for (BaseAd baseAd : adList) {
            if (baseAd.rewardVideoAdIsLoad) {
                baseAd.showRewardVideo(activity, callBack);
                return;
            }
        }
        // With no loaded video, the callback fails now and isReady starts loads so that a later
        // attempt can succeed.
        WSCallBackUtil.callBack(callBack, ResultCode.ERROR, "广告未加载完成");
        isReady(activity);
    }

    /**
     * 开屏: 第一个有开屏广告位的平台; 没有时立即回调
     */
    public void showSplash(Activity activity, ElreVanCallBack callBack) {
        // Before init has been called, isConfigLoading is false and adList is empty, so the
        // callback fails at once.
        if (isConfigLoading) {
            splashActivity = activity;
            splashCallBack = callBack;
            return;
        }
        for (BaseAd baseAd : adList) {
            // A platform has a splash slot when its splashPosId is set; the dialog shows itself
            // from its constructor.
            if (baseAd.splashPosId != null) {
                new ElreVanSpashDialog(activity, baseAd, callBack);
                return;
            }
        }
        WSCallBackUtil.callBack(callBack, ResultCode.ERROR, "没有开屏广告");
    }

    public void onCreate(Activity activity) {
        // Platforms created later read this static field in init and receive onCreate there.
        mActivity = activity;
        for (BaseAd baseAd : adList) {
            baseAd.onCreate(activity);
        }
        initLoadRewardVideo();
    }

    public void onStart(Activity activity) {
        for (BaseAd baseAd : adList) {
            baseAd.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (BaseAd baseAd : adList) {
            baseAd.onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        for (BaseAd baseAd : adList) {
            baseAd.onStop(activity);
        }
    }
}
