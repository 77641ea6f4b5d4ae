/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** WeChat counts as installed when the PackageManager knows com.tencent.mm; sendReq checks and records. */
public class IWXAPI {
    /** Every request WeChat accepted, oldest first. */
    public static final List<SendMessageToWX.Req> sent = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());
    private final Context context;
    private String appId;
    private String registered;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean registerApp(String appId) {
        if (TextUtils.isEmpty(appId) || !isWXAppInstalled()) {
            return false;
        }
        this.appId = appId;
        registered = appId;
        return true;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        if (registered == null || !registered.equals(appId) || !isWXAppInstalled() || req == null || !req.checkArgs()) {
            return false;
        }
        sent.add(req);
        return true;
    }
}
