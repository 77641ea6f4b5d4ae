/* Stand-in for the Baidu DK platform's callback: a JSON answer. */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String paramString);
}
