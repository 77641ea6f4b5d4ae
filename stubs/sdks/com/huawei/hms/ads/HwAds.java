/* Stand-in for Huawei HMS ads' entry (com.huawei.hms.ads.HwAds): nothing to set up. */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}
