/* Stand-in for the Mobgi ad SDK's entry (com.mobgi.MobgiAds): init with an app id answers success (empty: error). */
package com.mobgi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MobgiAds {
    static boolean isInit = false;

    public static void init(Context context, final String appId, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onError(new IllegalArgumentException("empty app id"));
            } else {
                isInit = true;
                callback.onSuccess();
            }
        });
    }

    public interface InitCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }
}
