/*
 * Startup helpers. checkInit reads the manifest configuration through InitUtils and returns
 * whether the app id, channel id and app secret are all present, logging an error otherwise.
 * sendResult builds an ElreVanResult with a code and message and delivers it.
 */
package com.elrevan.init;

import android.app.Application;
import android.text.TextUtils;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.init.common.bean.InitBean;
import com.elrevan.utils.InitUtils;
import com.elrevan.utils.WSLog;

public class InitChecker {

    /**
     * manifest 中需配置 WS_APP_ID, WS_CHANNEL_ID, WS_APP_SECRET
     */
    public static boolean checkInit(Application application) {
        InitBean initBean = InitUtils.getIintBeanData(application);
        // All three values must be non-empty; TextUtils.isEmpty treats null and "" alike, so a
        // missing manifest entry fails the check.
        boolean ok = !TextUtils.isEmpty(initBean.getApp_id()) && !TextUtils.isEmpty(initBean.getChannelId())
                && !TextUtils.isEmpty(initBean.getApp_secret());
        if (!ok) {
            WSLog.e("GameSdk", "manifest 缺少 " + InitUtils.WS_APP_ID + "/" + InitUtils.WS_MARKET_ID + "/" + InitUtils.WS_APP_SECRET);
        }
        return ok;
    }

    public static void sendResult(ElreVanCallBack callBack, int code, String msg) {
        // A null callback is skipped silently, and data is never set on the result.
        if (callBack == null) {
            return;
        }
        ElreVanResult result = new ElreVanResult();
        result.code = code;
        result.msg = msg;
        callBack.onFinshed(result);
    }
}
