/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. It also plays
 * the WeChat app's part: each accepted request is answered, as WeChat does, by starting the app's own
 * <package>.wxapi.WXEntryActivity with an Intent that handleIntent reads. The answer is computed from the request:
 * sign-in gives a one-time code for the openid of this app id on this device ("<openid>.<nonce>"), share and
 * subscription echo their transaction, template and scene; nothing is paid or granted.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** WeChat counts as installed when the PackageManager knows com.tencent.mm; sendReq checks, records and answers. */
public class IWXAPI {
    private static final String APP_ID = "_wxapi_appid";
    private static final String RESP = "_wxapi_resp";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Every request WeChat accepted, oldest first. */
    public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());
    /** The WeChat user's choice: true cancels every request inside WeChat. */
    public static boolean userCancels;
    private final Context context;
    private String appId;
    private boolean registered;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private boolean isWXAppInstalled() {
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
        registered = true;
        return true;
    }

    public boolean sendReq(BaseReq req) {
        if (!registered || !isWXAppInstalled() || req == null || !req.checkArgs()) {
            return false;
        }
        sent.add(req);
        BaseResp resp = answer(req);
        resp.transaction = req.transaction;
        resp.errCode = userCancels ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        String app = context.getPackageName();
        context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(APP_ID, appId).putExtra(RESP, resp));
        return true;
    }

    private BaseResp answer(BaseReq req) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = "o" + UUID.nameUUIDFromBytes((appId + ":" + device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = userCancels ? null : openId + "." + Long.toHexString(RANDOM.nextLong());
            return resp;
        }
        if (req instanceof SubscribeMessage.Req) {
            SubscribeMessage.Resp resp = new SubscribeMessage.Resp();
            resp.templateID = ((SubscribeMessage.Req) req).templateID;
            resp.scene = ((SubscribeMessage.Req) req).scene;
            resp.action = userCancels ? "cancel" : "confirm";
            resp.openId = openId;
            return resp;
        }
        return new SendMessageToWX.Resp();
    }

    /** Reads WeChat's answer for this app id from the Intent and hands it to the handler. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !(intent.getSerializableExtra(RESP) instanceof BaseResp)
                || !TextUtils.equals(appId, intent.getStringExtra(APP_ID))) {
            return false;
        }
        handler.onResp((BaseResp) intent.getSerializableExtra(RESP));
        return true;
    }
}
