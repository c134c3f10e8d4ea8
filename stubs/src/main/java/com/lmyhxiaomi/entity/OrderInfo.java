/*
 * Stand-in for the channel SDK's order entity (the channel SDK is not here).
 */
package com.lmyhxiaomi.entity;

public class OrderInfo {

    private double amount;
    private String callbackUrl;
    private int count;
    private String cpOrderID;
    private String externalParams;
    private String extrasParams;
    private String goodsDesc;
    private String goodsID;
    private String goodsName;
    private double price;
    private String quantifier;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setExternalParams(String externalParams) {
        this.externalParams = externalParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }
}
