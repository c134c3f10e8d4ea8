/*
 * One recharge item from the Lua order JSON, read by Gson.
 */
package com.melrobex.entity;

public class PayConfig {

    private int configId;
    private int configType;
    private String describe;
    private int needGold;
    private double needRMB;

    public int getConfigId() {
        return configId;
    }

    public int getConfigType() {
        return configType;
    }

    public String getDescribe() {
        return describe;
    }

    public int getNeedGold() {
        return needGold;
    }

    public double getNeedRMB() {
        return needRMB;
    }
}
