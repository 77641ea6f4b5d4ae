/*
 * Configuration read from the manifest by InitUtils, cached by ElrevanSDK.getInitBean, and checked
 * by InitChecker, which requires app_id, channelId and app_secret to be non-empty. It also carries
 * WeChat and QQ app ids and an orientation flag. callback_url, wx_app_secret and game_id have
 * setters but no getters.
 */
package com.elrevan.init.common.bean;

public class InitBean {
    private String app_id;
    private String channelId;
    private String callback_url;
    private String app_secret;
    private String wx_app_id;
    private String wx_app_secret;
    /**
     * Defaults to false when it is never set.
     */
    private boolean orientation;
    private String qq_app_id;
    private String game_id;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getWx_app_id() {
        return wx_app_id;
    }

    public void setWx_app_id(String wx_app_id) {
        this.wx_app_id = wx_app_id;
    }

    public void setWx_app_secret(String wx_app_secret) {
        this.wx_app_secret = wx_app_secret;
    }

    public boolean isOrientation() {
        return orientation;
    }

    public void setOrientation(boolean orientation) {
        this.orientation = orientation;
    }

    public String getQq_app_id() {
        return qq_app_id;
    }

    public void setQq_app_id(String qq_app_id) {
        this.qq_app_id = qq_app_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
