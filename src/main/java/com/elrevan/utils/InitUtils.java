/*
 * Reads the app's manifest meta-data on each call and copies each recognised key into a new
 * InitBean through its setter. Fields for missing keys are left unset, except orientation, which
 * defaults to true. Any exception during the lookup or a conversion is printed and swallowed, so
 * the caller always gets a bean, possibly only partly filled.
 */
package com.elrevan.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elrevan.init.common.bean.InitBean;

public class InitUtils {
    public final static String WS_APP_ID = "WS_APP_ID";
    /**
     * The manifest key read for the channel id is WS_CHANNEL_ID, whatever the constant is called.
     */
    public final static String WS_MARKET_ID = "WS_CHANNEL_ID";
    public final static String WX_CALLBACK_URL = "WX_CALLBACK_URL";
    public final static String WS_APP_SECRET = "WS_APP_SECRET";
    public final static String WX_APP_ID = "WX_APP_ID";
    public final static String WX_APP_SECRET = "WX_APP_SECRET";
    public final static String WX_SDK_TYPE = "WX_SDK_TYPE";
    public final static String WS_APP_ORIENTATION = "WS_APP_ORIENTATION";
    public final static String QQ_APP_ID = "QQ_APP_ID";
    public final static String WS_GAME_ID = "WS_GAME_ID";

    public static InitBean getIintBeanData(Context context) {
        final InitBean wsInitBean = new InitBean();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(WS_APP_ID)) {
                // toString() turns numeric meta-data values, which the manifest parser stores as
                // numbers, into strings as well.
                wsInitBean.setApp_id(appInfo.metaData.get(WS_APP_ID).toString());
            }
            if (appInfo.metaData.containsKey(WS_MARKET_ID)) {
                wsInitBean.setChannelId(appInfo.metaData.get(WS_MARKET_ID).toString());
            }
            if (appInfo.metaData.containsKey(WX_CALLBACK_URL)) {
                wsInitBean.setCallback_url(appInfo.metaData.get(WX_CALLBACK_URL).toString());
            }
            if (appInfo.metaData.containsKey(WS_APP_SECRET)) {
                wsInitBean.setApp_secret(appInfo.metaData.get(WS_APP_SECRET).toString());
            }
            if (appInfo.metaData.containsKey(WX_APP_ID)) {
                wsInitBean.setWx_app_id(appInfo.metaData.get(WX_APP_ID).toString());
            }
            if (appInfo.metaData.containsKey(WX_APP_SECRET)) {
                wsInitBean.setWx_app_secret(appInfo.metaData.get(WX_APP_SECRET).toString());
            }
            if (appInfo.metaData.containsKey(WS_APP_ORIENTATION)) {
                // Bundle.getBoolean yields false when the stored value is not a boolean.
                wsInitBean.setOrientation(appInfo.metaData.getBoolean(WS_APP_ORIENTATION));
            } else {
                wsInitBean.setOrientation(true);
            }
            if (appInfo.metaData.containsKey(QQ_APP_ID)) {
                // getInt yields 0 unless the value was stored as an integer; the concatenation
                // then turns it into text, so an integer 1234 is stored as "1234".
                wsInitBean.setQq_app_id(appInfo.metaData.getInt(QQ_APP_ID) + "");
            }
            if (appInfo.metaData.containsKey(WS_GAME_ID)) {
                wsInitBean.setGame_id(appInfo.metaData.get(WS_GAME_ID).toString());
            }

        } catch (Exception e) {
            // A failure part way through leaves in place the fields that were set before it.
            e.printStackTrace();
        }
        return wsInitBean;
    }
}
