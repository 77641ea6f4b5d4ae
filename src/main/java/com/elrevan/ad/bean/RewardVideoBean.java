/*
 * Mutable holder for one reward-video slot: app id, app name and code id. AdSdk passes each
 * platform's rewardVideoBean to loadRewardVideoAd; appName has a setter but no getter.
 */
package com.elrevan.ad.bean;

/**
 * 激励视频广告位
 */
public class RewardVideoBean {
    private String appId;
    private String appName;
    private String codeId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }
}
