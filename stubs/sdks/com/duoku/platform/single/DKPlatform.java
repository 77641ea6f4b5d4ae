/*
 * Stand-in for the Baidu DK single-player platform (com.duoku.platform.single): init answers function_code 5001,
 * bdgameInit and exit answer at once; the pay centre is a billing stand-in that answers unpaid (the player closed
 * it, 3014) unless a test sets payAnswer. Answers come on the main thread, as the platform's activities give them.
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
    /** The pay centre's answer; unpaid: the player closed the pay centre. */
    public static String payAnswer = "{\"function_status_code\":3014}";
    private static DKPlatform instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    private void answer(final IDKSDKCallBack callBack, final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(json);
            }
        });
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        answer(callBack, "{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        answer(callBack, "{\"function_code\":5001}");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object cmmData, Object cmmDoData,
                                        IDKSDKCallBack callBack) {
        answer(callBack, payAnswer);
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        answer(callBack, "{\"function_code\":5010}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
    }
}
