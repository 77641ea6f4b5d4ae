/*
 * Shared constants, including the SDK version string sent with every ad request.
 */
package com.og.wsadsdk;

public class AdConfig {
    public final static String adSdkVersion="1.0.0";//当前ad版本号
    public  final static String TAG="elrevanAD_"+"elreVan";
    public final static int timeOut=30000;//超时时间
}
