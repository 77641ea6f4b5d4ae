/*
 * Runs the QQ sign-in and then the SDK login. login builds a listener and starts QQ sign-in. Once
 * QQ returns an openid, the listener posts the request fields plus that openid to user/login
 * through LoginRequestManager. A QQ error or a cancel reports straight to the callback. The
 * listener is kept in a static field so that onActivityResult, which the host Activity must
 * forward its results to, can hand QQ's reply to it. Each new login replaces that listener.
 */
package com.elrevan.login.hepler;

import android.app.Activity;
import android.content.Intent;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElrevanSDK;
import com.elrevan.init.InitChecker;
import com.elrevan.init.common.bean.ElrevanLoginRequest;
import com.elrevan.login.request.LoginRequestManager;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;

/**
 * QQ 登录: 经 QQ 互联取 openid 后以 member_level 6 登录 user/login
 */
public class WSQQLoginHelper {
    private static IUiListener listener;

    public static void login(final Activity activity, final boolean showLoading, final ElrevanLoginRequest request,
                             final ElreVanCallBack callBack) {
        listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    Map<String, Object> params = WSUtils.objectToMap(request);
                    // Any failure here is reported as ERROR with the exception text. This covers a
                    // reply that is not a JSONObject, a reply without openid, and a failed field
                    // read.
                    params.put("openid", ((JSONObject) response).getString("openid"));
                    LoginRequestManager.getInstance().request(activity, "user/login", showLoading, params, callBack);
                } catch (Exception e) {
                    InitChecker.sendResult(callBack, ResultCode.ERROR.getCode(), e.toString());
                }
            }

            @Override
            public void onError(UiError error) {
                // Passes QQ's own error code and message through unchanged.
                InitChecker.sendResult(callBack, error.errorCode, error.errorMessage);
            }

            @Override
            public void onCancel() {
                InitChecker.sendResult(callBack, ResultCode.ERROR.getCode(), "取消QQ登录");
            }
        };
        // Uses the QQ app id from the init bean and asks for the all scope.
        Tencent.createInstance(ElrevanSDK.getInitBean().getQq_app_id(), activity.getApplicationContext())
                .login(activity, "all", listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
