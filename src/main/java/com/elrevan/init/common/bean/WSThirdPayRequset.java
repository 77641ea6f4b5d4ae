/*
 * Mutable order record for a third-party payment: order id, product id and code, price, product
 * name, passback and the third-party user id. It only holds values, and the setters store what
 * they are given with no checks.
 */
package com.elrevan.init.common.bean;

public class WSThirdPayRequset {
    private String orderId;
    private String productId;
    private String productCode;
    /**
     * Price is a plain int. An unset one reads as 0, and this class fixes no unit for it.
     */
    private int payPrice;
    private String productName;
    private String passback;
    private String thirdUserId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPassback() {
        return passback;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }
}
