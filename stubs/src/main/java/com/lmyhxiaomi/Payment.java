/*
 * Stand-in for the channel SDK's billing (a billing service is not rebuilt): every payment is
 * answered unpaid, with the channel order id it was given, to the channel's listener.
 */
package com.lmyhxiaomi;

import android.app.Activity;
import android.util.Log;

import com.lmyhxiaomi.entity.GameRoleInfo;
import com.lmyhxiaomi.entity.OrderInfo;

public class Payment {

    static Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i("Channel", "pay " + orderInfo.getCpOrderID() + " " + roleInfo);
        Sdk.getInstance().listener.onPay(orderInfo.getCpOrderID(), isPaid());
    }

    boolean isPaid() {
        return false;
    }
}
