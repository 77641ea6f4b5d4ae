/*
 * Singleton that asks tip/get for a user's tip and shows it in an alert. Nothing is returned to
 * the caller, and no alert appears unless the response carries a non-empty tip.
 */
package com.elrevan.tip;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.elrevan.init.common.net.GameSDKApiNetManager;
import com.elrevan.init.common.net.response.GameSDKBaseResponse;
import com.elrevan.init.common.net.subscribers.SubscriberListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录后的提示: tip/get 返回的提示不为空时弹框显示
 */
public class TipNet {
    private static TipNet instance;

    public static TipNet getInstance() {
        if (instance == null) {
            instance = new TipNet();
        }
        return instance;
    }

    public void getTip(final Activity activity, String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        GameSDKApiNetManager.getInstance().requestPost(activity, "tip/get", false, Map.class, params,
                new SubscriberListener<GameSDKBaseResponse<Map>>() {
                    @Override
                    public void onNext(GameSDKBaseResponse<Map> response) {
                        // The tip is read only from an ok response that has data; any other case
                        // yields null, and nothing is shown.
                        Object tip = response.isOk() && response.getData() != null ? response.getData().get("tip") : null;
                        // An empty tip is skipped, and so is a finishing activity, since showing a
                        // dialog on one can fail.
                        if (tip != null && !TextUtils.isEmpty(tip.toString()) && !activity.isFinishing()) {
                            // The button has no listener; it only closes the alert.
                            new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(tip.toString())
                                    .setPositiveButton("知道了", null).show();
                        }
                    }
                });
    }
}
