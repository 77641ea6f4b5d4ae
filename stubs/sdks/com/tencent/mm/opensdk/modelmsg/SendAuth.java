/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. */
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Sign-in: WeChat answers with a one-time code that the app's server exchanges for the user's openid. */
public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;

        public boolean checkArgs() {
            return !TextUtils.isEmpty(scope) && scope.length() <= 1024;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
