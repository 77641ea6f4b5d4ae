/*
 * Caches the first BaseSdk it resolves in base. Later calls return that same instance without
 * reading the meta-data again.
 */
package com.elrevan.thirdsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elrevan.ElrevanSDK;

/**
 * 渠道 SDK 入口: manifest 的 WS_THIRD_SDK 指定 BaseSdk 实现类, 没有时为 LoginSdk, 首次调用时反射创建
 */
public class ThirdBaseInit {
    public static final String WS_THIRD_SDK = "WS_THIRD_SDK";
    private static BaseSdk base;

    public static BaseSdk getBase() {
        if (base == null) {
            String name = "com.elrevan.login.LoginSdk";
            try {
                // Needs ElrevanSDK's context to be set; any failure while reading the meta-data is
                // printed, and the default name is kept.
                Context context = ElrevanSDK.getInstance().mContext;
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                if (metaData != null && metaData.getString(WS_THIRD_SDK) != null) {
                    name = metaData.getString(WS_THIRD_SDK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The named class needs a public no-argument constructor and must implement
                // BaseSdk. A failure is rethrown as IllegalStateException naming the class, and
                // base stays null, so the next call tries again.
                base = (BaseSdk) Class.forName(name).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("WS_THIRD_SDK: " + name, e);
            }
        }
        return base;
    }
}
