/*
 * Stand-in for BDGameSDK (com.baidu.gamesdk): init answers 0 (success), exit answers at once; pay is a billing
 * stand-in that answers unpaid (cancelled, -30) unless a test sets payAnswer. It keeps the login uid and raises its
 * account-switch and session-invalid listeners (changeAccount, invalidateSession). Answers come on the main thread.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
    /** The pay centre's result code; unpaid: cancelled. */
    public static int payAnswer = -30;
    private static String loginUid;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void initApplication(Application application) {
    }

    /** Starts a fresh session: no uid, no listeners. */
    public static void init(Activity activity, BDGameSDKSetting setting, final IResponse<Void> response) {
        loginUid = null;
        changeAccountListener = null;
        sessionInvalidListener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(0, "init success", null);
            }
        });
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void pay(Activity activity, final PayOrderInfo order, String notifyUrl,
                           final IResponse<PayOrderInfo> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(payAnswer, payAnswer == -30 ? "cancelled" : "answered", order);
            }
        });
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static void logout() {
        loginUid = null;
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    /** The player switches account in the floating window: 0 logged in as uid, -21 failed, -20 cancelled. */
    public static void changeAccount(int code, String uid) {
        if (code == 0) {
            loginUid = uid;
        }
        if (changeAccountListener != null) {
            changeAccountListener.onResponse(code, "switch account", null);
        }
    }

    /** The session ran out: the uid is gone and the listener hears 0. */
    public static void invalidateSession() {
        loginUid = null;
        if (sessionInvalidListener != null) {
            sessionInvalidListener.onResponse(0, "session invalid", null);
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void closeFloatView(Activity activity) {
    }
}
