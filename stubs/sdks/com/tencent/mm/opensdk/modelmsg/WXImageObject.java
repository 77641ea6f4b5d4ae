/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the SDK calls, plain. */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        if (bitmap != null) {
            imageData = WXMediaMessage.compress(bitmap);
        }
    }

    public boolean checkArgs() {
        return imageData != null && imageData.length > 0 && imageData.length <= 26214400;
    }
}
