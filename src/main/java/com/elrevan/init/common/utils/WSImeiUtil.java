/*
 * Returns the Android ID, but only when the caller holds the phone-state permission. It returns
 * empty text when the permission is missing, the context is null, or the ID is null.
 */
package com.elrevan.init.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class WSImeiUtil {

    /**
     * 有读取手机状态权限时返回设备 id, 否则 ""
     */
    public static String getImei(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
