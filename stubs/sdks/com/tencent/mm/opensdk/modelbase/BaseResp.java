/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. */
package com.tencent.mm.opensdk.modelbase;

import java.io.Serializable;

/** WeChat's answer to a request, carried back to the app in the Intent that IWXAPI.handleIntent reads. */
public abstract class BaseResp implements Serializable {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
