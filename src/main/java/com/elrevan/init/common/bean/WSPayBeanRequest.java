/*
 * Mutable pay request: user id, product id and code, payment type and passback. PayDialog reads
 * the payment type, passback and user id from it and passes them to PayManager.order with the
 * chosen product. The setters do no checks, and an unset payment type reads as 0.
 */
package com.elrevan.init.common.bean;

public class WSPayBeanRequest {
    private String userID;
    private String productId;
    private String productCode;
    private int payMentType;
    private String passback;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getPayMentType() {
        return payMentType;
    }

    public void setPayMentType(int payMentType) {
        this.payMentType = payMentType;
    }

    public String getPassback() {
        return passback;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }
}
