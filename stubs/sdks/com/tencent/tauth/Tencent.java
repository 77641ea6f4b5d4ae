/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): a plain sign-in with no QQ app. login answers at once
 * (on the main looper) with an openid made from the QQ app id and the device; a sign-in result handed back through
 * onActivityResultData reaches the listener the same way.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Intent data = new Intent().putExtra("openid", UUID.nameUUIDFromBytes((appId + ":" + device)
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onActivityResultData(REQUEST_LOGIN, Activity.RESULT_OK, data, listener);
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("openid") == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("openid", data.getStringExtra("openid"));
            response.put("access_token", Integer.toHexString(data.getStringExtra("openid").hashCode()));
            listener.onComplete(response);
        } catch (Exception e) {
            UiError error = new UiError();
            error.errorCode = -1;
            error.errorMessage = String.valueOf(e);
            listener.onError(error);
        }
        return true;
    }
}
