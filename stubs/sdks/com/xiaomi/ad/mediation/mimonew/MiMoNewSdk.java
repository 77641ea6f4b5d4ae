/* Stand-in for the Xiaomi mediation SDK's entry (com.xiaomi.ad.mediation.mimonew.MiMoNewSdk): keeps the app id. */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

public class MiMoNewSdk {
    private static String appId;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config) {
        MiMoNewSdk.appId = appId;
    }

    public static boolean isInit() {
        return appId != null;
    }
}
