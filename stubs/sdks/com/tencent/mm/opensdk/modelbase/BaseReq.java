/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract boolean checkArgs();
}
