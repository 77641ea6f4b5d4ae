/* Stand-in for the Baidu DK platform's settings: the SDK modes. */
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
