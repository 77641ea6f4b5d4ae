/*
 * Receives one request result on the main thread. The default onError only logs.
 */
package com.elrevan.init.common.net.subscribers;

import com.elrevan.utils.WSLog;

/**
 * 请求结果, 在主线程回调
 */
public abstract class SubscriberListener<T> {

    public abstract void onNext(T t);

    public void onError(Throwable e) {
        WSLog.e("GameSDKApiNet", "onError>>" + e);
    }
}
