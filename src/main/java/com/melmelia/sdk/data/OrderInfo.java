/*
 * Describes one purchase. The game fills it and hands it to SuperSYSDK.pay, which passes it to
 * OrderManager.createOrder. When the channel reports a payment, OrderManager.removeOrder returns
 * the same object so that its cpOrderID reaches the PayNotifier.
 */
package com.melmelia.sdk.data;

/**
 * The game's order; price, callbackUrl, quantifier and externalParams are sent as they stand, unset.
 */
public class OrderInfo {

    /**
     * The game's own order id, which every PayNotifier call from SuperSYSDK and SwPayStarter
     * carries back.
     */
    private String cpOrderID;
    private String goodsName;
    private int count;
    /**
     * Kept apart from count; nothing here checks that amount matches count times any unit price.
     */
    private double amount;
    private String goodsID;
    private String goodsDesc;
    private String extrasParams;
    /**
     * No setter exists, so this is 0.0 on every instance, and the three string fields below are
     * always null.
     */
    private double price;
    private String callbackUrl;
    private String quantifier;
    private String externalParams;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public double getPrice() {
        return price;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public String getExternalParams() {
        return externalParams;
    }
}
