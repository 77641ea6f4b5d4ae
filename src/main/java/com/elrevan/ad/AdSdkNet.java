/*
 * Ad network calls made through GameSDKApiNetManager: one fetches the platform configuration that
 * AdSdk.init consumes, and the other reports ad behaviour. Neither call shows a loading indicator.
 */
package com.elrevan.ad;

import android.app.Activity;
import android.content.Context;

import com.elrevan.ad.bean.AdConfig;
import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告配置与广告行为上报
 */
public class AdSdkNet {

    /**
     * ad/config 的应答: 各广告平台配置与开屏再显示的后台时长(毫秒)
     */
    public static class AdConfigData {
        public List<AdConfig> adList;
        public long splashOutTime;
    }

    public static void getAdConfig(Context context, SubscriberListener<GameSDKBaseResponse<AdConfigData>> listener) {
        // Posts an empty parameter map and parses the response body into AdConfigData.
        GameSDKApiNetManager.getInstance().requestPost(context, "ad/config", false, AdConfigData.class, new HashMap(), listener);
    }

    /**
     * 行为上报: action 1 展示, 2 播放完成, 3 点击, 4 关闭; advertisers 为广告平台
     */
    public static void behavior(Activity activity, int action, int advertisers) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("advertisers", advertisers);
        // Fire-and-forget: there is no response type and no listener, so the outcome is ignored.
        GameSDKApiNetManager.getInstance().requestPost(activity, "ad/behavior", false, null, params, null);
    }
}
