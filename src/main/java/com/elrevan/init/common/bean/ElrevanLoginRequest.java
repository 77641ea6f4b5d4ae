/*
 * Parameter object for the LoginRequestManager calls made from ElrevanSDK: login, SMS code, phone
 * binding and beautifulBind. Callers fill only the fields a given call needs, and the rest stay
 * null. Only member_level has a getter here.
 */
package com.elrevan.init.common.bean;

public class ElrevanLoginRequest {
    private String appId;
    private String appKey;
    private String channelId;
    private String member_level;
    private String mobile;
    private String validationCode;
    private String token;
    /**
     * A boxed Integer, so it stays null until setBindType is called, whereas an int would default
     * to 0.
     */
    private Integer bindType;
    private String exchangeCode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMember_level() {
        return member_level;
    }

    public void setMember_level(String member_level) {
        this.member_level = member_level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }
}
