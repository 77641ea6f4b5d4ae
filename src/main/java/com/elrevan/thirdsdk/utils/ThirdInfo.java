/*
 * Bean turned into login params by WSUtils.objectToMap, where the field name userId becomes the
 * key.
 */
package com.elrevan.thirdsdk.utils;

/**
 * 渠道账号信息
 */
public class ThirdInfo {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
