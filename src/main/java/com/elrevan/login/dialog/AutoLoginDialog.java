/*
 * Shows a non-cancelable label with the saved nickname and, once shown, sends the saved token to
 * user/autoLogin. A successful reply closes it and forwards the result to the login callback. Any
 * other result, network errors (-3) included, closes it, clears the saved token and opens the
 * phone login dialog. That dialog gets the same callback, so the caller hears from whichever path
 * succeeds.
 */
package com.elrevan.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elrevan.Config;
import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.login.request.LoginRequestManager;
import com.elrevan.utils.MyResource;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSSharedPreferencesHelper;

/**
 * 用保存的 token 自动登录; 失败时清除 token 并打开登录框(同一回调)
 */
public class AutoLoginDialog extends Dialog {
    private final Activity activity;
    private ElreVanCallBack loginCallBack;
    private final WSSharedPreferencesHelper preferences;

    public AutoLoginDialog(Activity activity) {
        super(activity, MyResource.getStyleID("ws_pay_showSelfDialog"));
        this.activity = activity;
        preferences = WSSharedPreferencesHelper.getInstance(activity, Config.OnlyLogin, Context.MODE_PRIVATE);
        TextView text = new TextView(activity);
        text.setPadding(60, 40, 60, 40);
        text.setText(preferences.get(Config.NICK_NAME, "") + " 正在登录...");
        setContentView(text);
        setCancelable(false);
    }

    public void setLoginCallBack(ElreVanCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    @Override
    public void show() {
        super.show();
        // No progress dialog, because this dialog already shows a waiting label. An empty token is
        // sent when none is saved.
        LoginRequestManager.getInstance().autoLogin(activity, false, preferences.get(Config.TOKEN, ""), new ElreVanCallBack() {
            @Override
            public void onFinshed(ElreVanResult result) {
                dismiss();
                if (result.code == ResultCode.SUCCESS.getCode()) {
                    if (loginCallBack != null) {
                        loginCallBack.onFinshed(result);
                    }
                } else {
                    // Clears the token that just failed before falling back to manual login.
                    preferences.put(Config.TOKEN, "");
                    LoginMainDialog loginMainDialog = new LoginMainDialog(activity);
                    loginMainDialog.setLoginCallBack(loginCallBack);
                    loginMainDialog.show();
                }
            }
        });
    }
}
