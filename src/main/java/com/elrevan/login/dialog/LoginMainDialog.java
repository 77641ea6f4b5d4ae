/*
 * Phone-and-SMS login form. The code button checks the phone number, asks user/sendCode for a code
 * and, on success, starts a 60-second countdown on the button. The login button checks the phone
 * number and that a code was typed, then logs in with member_level 1 behind a loading dialog. On
 * success the dialog closes and the callback gets the server result. Failures only show the server
 * message as a toast, so the form stays open for another try. Touches outside the dialog do not
 * close it.
 */
package com.elrevan.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.ElrevanSDK;
import com.elrevan.init.common.bean.ElrevanLoginRequest;
import com.elrevan.login.request.LoginRequestManager;
import com.elrevan.login.utils.CountDownTimerUtils;
import com.elrevan.utils.MyResource;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.elrevan.utils.WSUtils;

/**
 * SDK 登录框: 手机号加短信验证码登录, 成功后关闭并回调登录结果
 */
public class LoginMainDialog extends Dialog {
    private final Activity activity;
    /**
     * May stay null. It is called only after a successful login.
     */
    private ElreVanCallBack loginCallBack;
    private final EditText phoneEdit, codeEdit;
    private final TextView getCodeButton;

    public LoginMainDialog(Activity activity) {
        super(activity, MyResource.getStyleID("ws_pay_showSelfDialog"));
        this.activity = activity;
        setContentView(MyResource.getLayoutId("ws_sdk_login_dialog"));
        setCanceledOnTouchOutside(false);
        phoneEdit = findViewById(MyResource.getViewID("login_edt_phone"));
        codeEdit = findViewById(MyResource.getViewID("login_edt_code"));
        getCodeButton = findViewById(MyResource.getViewID("login_btn_code"));
        // 客服电话 (setConfigure 设置), 没有时不显示
        String serviceTel = WSSharedPreferencesHelper.getInstance(activity).get(ElrevanSDK.SERVICE_TEL, "");
        TextView serviceTelText = findViewById(MyResource.getViewID("login_tv_service_tel"));
        serviceTelText.setText("客服电话: " + serviceTel);
        serviceTelText.setVisibility(TextUtils.isEmpty(serviceTel) ? View.GONE : View.VISIBLE);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number shows a toast and sends nothing.
                if (checkPhone()) {
                    sendCode();
                }
            }
        });
        findViewById(MyResource.getViewID("login_btn_phone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the code, so an invalid number with an empty code
                // shows only the phone toast.
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    toast("请输入验证码");
                    return;
                }
                login();
            }
        });
    }

    public void setLoginCallBack(ElreVanCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    private boolean checkPhone() {
        boolean ok = WSUtils.isPhone(phoneEdit.getText().toString());
        if (!ok) {
            toast("请输入正确手机号");
        }
        return ok;
    }

    private void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A fresh request carrying only the mobile number. Both sendCode and login start from it, so
     * the number is read again on each tap.
     */
    private ElrevanLoginRequest request() {
        ElrevanLoginRequest request = new ElrevanLoginRequest();
        request.setMobile(phoneEdit.getText().toString());
        return request;
    }

    private void sendCode() {
        // No loading dialog is shown while the code is sent.
        LoginRequestManager.getInstance().sendSmsCode(activity, false, request(), new ElreVanCallBack() {
            @Override
            public void onFinshed(ElreVanResult result) {
                if (result.code == ResultCode.SUCCESS.getCode()) {
                    // 60000 ms in 1000 ms ticks: the button counts down from 60s and cannot be
                    // clicked until it reads 重新获取.
                    new CountDownTimerUtils(getCodeButton, 60000, 1000).start();
                } else if (!TextUtils.isEmpty(result.msg)) {
                    toast(result.msg);
                }
            }
        });
    }

    private void login() {
        ElrevanLoginRequest request = request();
        // Level 1 is neither 4 nor 6, so LoginRequestManager posts it straight to user/login.
        request.setMember_level("1");
        request.setValidationCode(codeEdit.getText().toString());
        // showLoading true shows a blocking progress dialog until the reply arrives.
        LoginRequestManager.getInstance().login(activity, true, request, new ElreVanCallBack() {
            @Override
            public void onFinshed(ElreVanResult result) {
                if (result.code == ResultCode.SUCCESS.getCode()) {
                    // By this point LoginRequestManager.userListener has already saved the user,
                    // since it stores first and then calls back.
                    dismiss();
                    if (loginCallBack != null) {
                        loginCallBack.onFinshed(result);
                    }
                } else if (!TextUtils.isEmpty(result.msg)) {
                    toast(result.msg);
                }
            }
        });
    }
}
