package com.elrevan.init.common.net;

/**
 * SDK 服务器地址与接口路径
 */
public class HttpCode {
    /**
     * SDK 服务器的名字: 请求时换成 Config.getGameBaseurl()
     */
    public static final String wsBaseHttp = "wsBaseHttp";
    /**
     * 获取广告
     */
    public static final String requestGetAd = "ad/server/get";
}
