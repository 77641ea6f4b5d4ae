/*
 * Shows a bottom-anchored, full-width dialog that binds a phone number to the account identified
 * by the given token. The user first requests an SMS code, which starts a 60-second countdown on
 * the code button, then submits phone, code and token through LoginRequestManager.bindPhone. On
 * success the dialog closes and passes the result to the constructor's callback. On failure it
 * shows the server message and stays open. Cancelling reports code -1 through the same callback,
 * and show() installs the cancel listener and the final window layout after the base show.
 */
package com.elrevan.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.init.common.bean.ElrevanLoginRequest;
import com.elrevan.login.request.LoginRequestManager;
import com.elrevan.login.utils.CountDownTimerUtils;
import com.elrevan.thirdsdk.BaseSdk;
import com.elrevan.utils.MyResource;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSUtils;

public class BindPhoneDialog extends Dialog {
    /**
     * Each dialog keeps its own callback and token, so a second dialog does not change the first.
     */
    ElreVanCallBack bindCallBack;
    Activity activity = null;
    String token;
    EditText phoneEdit, codeEdit;
    TextView getCodeButton;

    /**
     * The status bar is hidden before initViews sets the content view, so the fullscreen flag is
     * in place when the layout is attached.
     */
    public BindPhoneDialog(Activity context,String token, ElreVanCallBack callBack) {
        super(context, MyResource.getStyleID("ws_pay_showSelfDialog"));
        this.activity = context;
        this.bindCallBack = callBack;
        this.token = token;
        hideStatusBar();
        initViews();
    }

    public void setCancelCallBack(ElreVanCallBack callBack) {
        // Whatever callback is passed, the cancel result goes to bindCallBack, the one given to
        // the constructor.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ElreVanResult elreVanResult = new ElreVanResult();
                elreVanResult.code = -1;
                elreVanResult.msg = "取消绑定";
                bindCallBack.onFinshed(elreVanResult);
            }
        });
    }

    void initViews() {
        try {
            // Ids are resolved by resource name. Any exception during setup is only printed, which
            // can leave the dialog without some of its listeners.
            int layoutId = MyResource.getLayoutId("ws_sdk_do_bind_dialog");
            int ws_pay_back = MyResource.getViewID("ws_pay_back");
            int login_edt_code = MyResource.getViewID("login_edt_code");
            int login_btn_code = MyResource.getViewID("login_btn_code");
            int login_btn_phone = MyResource.getViewID("login_btn_phone");
            int login_edt_phone = MyResource.getViewID("login_edt_phone");
            // This centering is temporary; show() later replaces it with bottom gravity.
            getWindow().setGravity(Gravity.CENTER);
            setContentView(layoutId);
            setCanceledOnTouchOutside(false);
            phoneEdit = findViewById(login_edt_phone);
            codeEdit = findViewById(login_edt_code);
            TextView loginPhone = findViewById(login_btn_phone);
            loginPhone.setOnClickListener(new View.OnClickListener() {// 登陆按钮
                @Override
                public void onClick(View v) {
                    // Checks run in order: empty phone, then a phone rejected by WSUtils.isPhone,
                    // then an empty code. Each failure shows a toast and returns without sending
                    // any request.
                    if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        if (WSUtils.isPhone(phoneEdit.getText().toString())) {
                            // 判断验证码是否为空
                            if (TextUtils.isEmpty(codeEdit.getText()
                                    .toString())) {
                                Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                ElrevanLoginRequest elrevanLoginRequest = new ElrevanLoginRequest();
                                elrevanLoginRequest.setMobile(phoneEdit.getText().toString());
                                elrevanLoginRequest.setValidationCode(codeEdit.getText().toString());
                                // Uses the token passed to this dialog.
                                elrevanLoginRequest.setToken(token);
                                // The dialog stays open until the bind callback reports success.
                                submitBind(elrevanLoginRequest);
                            }
                        } else {
                            Toast.makeText(activity, "请输入正确手机号",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(activity, "请输入正确手机号",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
            });
            getCodeButton = findViewById(login_btn_code);
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requesting a code needs only a valid phone number; the code field is not
                    // checked.
                    if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        if (WSUtils.isPhone(phoneEdit.getText().toString())) {
                            requestSmsCode(phoneEdit.getText().toString());
                        } else {
                            Toast.makeText(activity, "请输入正确手机号",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(activity, "请输入正确手机号",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            });
            ImageView back = findViewById(ws_pay_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() fires the listener installed in show(), so the back button reports
                    // code -1, the cancel result.
                    cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交绑定操作
     *
     * @param elrevanLoginRequest
     */
    private void submitBind(ElrevanLoginRequest elrevanLoginRequest) {
        LoginRequestManager.getInstance().bindPhone(activity, false, elrevanLoginRequest,
                new ElreVanCallBack() {

                    @Override
                    public void onFinshed(ElreVanResult result) {
                        // The dialog is dismissed before the callback runs, and dismiss() does not
                        // fire the cancel listener, so success is reported only once.
                        if (result.code == ResultCode.SUCCESS.getCode()) {
                            dismiss();
                            bindCallBack.onFinshed(result);
                        } else {
                            // On failure the dialog stays open for another try; if the message is
                            // empty, nothing is shown.
                            if (!TextUtils.isEmpty(result.msg)) {
                                Toast.makeText(activity, result.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 请求验证码
     */

    private void requestSmsCode(String mobile) {
        ElrevanLoginRequest elrevanLoginRequest = new ElrevanLoginRequest();
        elrevanLoginRequest.setMobile(mobile);
        LoginRequestManager.getInstance().sendSmsCode(activity, false, elrevanLoginRequest,
                new ElreVanCallBack() {
                    @Override
                    public void onFinshed(ElreVanResult result) {
                        // On success the button counts down 60000 ms in 1000 ms ticks, which is 60
                        // steps. If the request fails, no countdown starts and the user sees no
                        // message.
                        if (result.code == ResultCode.SUCCESS.getCode()) {// 获取验证码成功
                            // 开启获取验证码倒计时
                            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(
                                    getCodeButton, 60000, 1000);
                            countDownTimerUtils.start();
                        }
                    }
                });
    }

    @Override
    public void show() {
        // 设置取消绑定的回调
        setCancelCallBack(BaseSdk.elreVanLoginCallBack);
        super.show();
        // Window attributes are applied after super.show() and override the centering from
        // initViews: bottom gravity, full width, wrapped height and no decor padding.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 隐藏状态栏
     */
    private void hideStatusBar() {
        // The fullscreen flag is only set on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
