/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. */
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;

    public boolean checkArgs() {
        return !TextUtils.isEmpty(musicUrl) && musicUrl.length() <= 10240;
    }
}
