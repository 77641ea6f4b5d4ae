/*
 * Full-screen dialog that hosts a platform's splash ad and turns that platform's splash events
 * into a single ElreVanCallBack result. The constructor does all the work: it builds a container,
 * asks the platform to show the splash into it, and shows the dialog only when the platform
 * accepts. Dismissal and error events both go through close, which hides the dialog and reports
 * SUCCESS or ERROR.
 */
package com.elrevan.ad;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.elrevan.ElreVanCallBack;
import com.elrevan.utils.ResultCode;
import com.elrevan.utils.WSCallBackUtil;
import com.elrevan.utils.WSLog;

/**
 * 开屏广告窗口: 全屏容器交给广告平台的 showSplash, 开屏结束或出错时关闭;
 * 平台用自己的窗口时 (showSplash 返回 false) 不显示本窗口
 */
public class ElreVanSpashDialog extends Dialog {
    private final ElreVanCallBack callBack;

    public ElreVanSpashDialog(Activity activity, BaseAd baseAd) {
        this(activity, baseAd, null);
    }

    public ElreVanSpashDialog(Activity activity, BaseAd baseAd, ElreVanCallBack callBack) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.callBack = callBack;
        // Not cancelable, so the back key cannot close the dialog; only the platform's dismissed
        // or error event does, and that event reports a result.
        setCancelable(false);
        FrameLayout container = new FrameLayout(activity);
        setContentView(container);
        // 没有开屏广告位的平台不显示
        if (baseAd.splashPosId != null && baseAd.showSplash(activity, container, new ElreVanAdListener.SplashAdDialogListener() {
            @Override
            public void onSplashShow() {
                WSLog.i(BaseAd.TAG, "onSplashShow");
            }

            @Override
            public void onSplashDismissed() {
                close(ResultCode.SUCCESS, ResultCode.SUCCESS.getMsg());
            }

            @Override
            public void onSplashClicked() {
                WSLog.i(BaseAd.TAG, "onSplashClicked");
            }

            @Override
            public void onError(int code, String msg) {
                // The error text joins the platform's code and message; for example, code 3 with
                // "timeout" becomes "3:timeout".
                close(ResultCode.ERROR, code + ":" + msg);
            }
        })) {
            show();
        }
    }

    private void close(ResultCode resultCode, String msg) {
        // Guarded so that close also works when the dialog was never shown, as when the platform
        // uses its own window; the callback still fires.
        if (isShowing()) {
            dismiss();
        }
        WSCallBackUtil.callBack(callBack, resultCode, msg);
    }
}
