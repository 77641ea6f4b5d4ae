/* Stand-in for the old Xiaomi ad SDK's reward video worker (com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker). */
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener);

    void load();

    void show();

    void recycle();
}
