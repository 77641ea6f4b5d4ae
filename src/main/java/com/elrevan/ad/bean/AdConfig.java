/*
 * Server-provided configuration for one ad platform: its serviceId, which AdSdk maps to a platform
 * class, its app identifiers and its list of ad slots. All fields are read through getters and
 * none has a setter.
 */
package com.elrevan.ad.bean;

import java.util.List;

/**
 * 服务器下发的一个广告平台配置
 */
public class AdConfig {
    private int serviceId;
    private String appId;
    private String appName;
    private List<AppCode> appCode;

    public int getServiceId() {
        return serviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public List<AppCode> getAppCode() {
        return appCode;
    }

    /**
     * 广告位: type 1 激励视频, 2 开屏
     */
    public static class AppCode {
        private int type;
        private String codeId;

        public int getType() {
            return type;
        }

        public String getCodeId() {
            return codeId;
        }
    }
}
