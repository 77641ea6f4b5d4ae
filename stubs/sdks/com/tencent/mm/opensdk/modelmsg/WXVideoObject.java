/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. */
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    public boolean checkArgs() {
        return !TextUtils.isEmpty(videoUrl) && videoUrl.length() <= 10240;
    }
}
