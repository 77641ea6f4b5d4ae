/* Stand-in for Huawei HMS ads' request (com.huawei.hms.ads.AdParam). */
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
