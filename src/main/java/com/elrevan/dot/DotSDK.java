/*
 * Singleton that sends event reports to dot/report through GameSDKApiNetManager without handling
 * any response. setUserId stores a uid that every later report includes.
 */
package com.elrevan.dot;

import android.content.Context;

import com.elrevan.init.common.net.GameSDKApiNetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 打点上报 (dot/report), 带上设置的用户 id
 */
public class DotSDK {
    private static DotSDK instance;
    private final Context mContext;
    private String userId;

    private DotSDK(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; once the instance exists, later contexts are
     * ignored.
     */
    public static DotSDK getInstance(Context context) {
        if (instance == null) {
            instance = new DotSDK(context);
        }
        return instance;
    }

    public void setUserId(String uid) {
        userId = uid;
    }

    public void doDot(String key, String msg, boolean allowModifyConnected) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("msg", msg);
        params.put("allowModifyConnected", allowModifyConnected);
        // Before setUserId is called, or after it is given null, reports carry no uid.
        if (userId != null) {
            params.put("uid", userId);
        }
        GameSDKApiNetManager.getInstance().requestPost(mContext, "dot/report", false, null, params, null);
    }
}
