/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. */
package com.tencent.mm.opensdk.modelbiz;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** One-time subscription message: the user confirms or cancels a template inside WeChat. */
public class SubscribeMessage {
    public static class Req extends BaseReq {
        public int scene;
        public String templateID;

        public boolean checkArgs() {
            return !TextUtils.isEmpty(templateID) && templateID.length() <= 1024;
        }
    }

    public static class Resp extends BaseResp {
        public String templateID;
        public int scene;
        /** "confirm" or "cancel" */
        public String action;
    }
}
