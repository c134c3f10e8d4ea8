/*
 * The order shown in the SW pay dialog: server order id, amount and role name.
 */
package com.melmelia.sdk.p.bean;

public final class PayParameter {

    private final String id;
    private final double amount;
    private final String roleName;

    public PayParameter(String id, double amount, String roleName) {
        this.id = id;
        this.amount = amount;
        this.roleName = roleName;
    }

    public String getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public String getRoleName() {
        return roleName;
    }

    @Override
    public String toString() {
        return "PayParameter{id=" + id + ", amount=" + amount + ", roleName=" + roleName + "}";
    }
}
