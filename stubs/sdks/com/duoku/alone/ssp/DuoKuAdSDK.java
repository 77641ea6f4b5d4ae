/*
 * Stand-in for the DuoKu ad SDK (com.duoku.alone.ssp): a plain ad network. Init answers success, a video
 * caches for a positive seat id, and playing it reports completion, then close (click type 1).
 */
package com.duoku.alone.ssp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;

public class DuoKuAdSDK {
    private static DuoKuAdSDK instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewEntity cached;
    private CallBackListener listener;

    public static DuoKuAdSDK getInstance() {
        if (instance == null) {
            instance = new DuoKuAdSDK();
        }
        return instance;
    }

    public void initApplication(Application application) {
    }

    public void setOnline(boolean online, Context context) {
    }

    public void setDebug(boolean debug) {
    }

    public void setChannel(String channel) {
    }

    public void init(Activity activity, final InitListener initListener) {
        handler.post(() -> initListener.onBack(0, "success"));
    }

    public void cacheVideo(Activity activity, final ViewEntity viewEntity, final CallBackListener callBackListener) {
        handler.post(() -> {
            if (viewEntity.getSeatId() > 0) {
                cached = viewEntity;
                listener = callBackListener;
                callBackListener.onReady();
            } else {
                callBackListener.onFailMsg("invalid seat id " + viewEntity.getSeatId());
            }
        });
    }

    public void showVideoImmediate(Activity activity, final ViewEntity viewEntity) {
        handler.post(() -> {
            if (cached == null || cached != viewEntity) {
                return;
            }
            cached = null;
            listener.onComplete();
            listener.onClick(1);
        });
    }
}
