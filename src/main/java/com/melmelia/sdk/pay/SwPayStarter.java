/*
 * Runs on the main thread to start the SDK's own (SW) payment for an order the server created. It
 * builds a PayParameter from the server's order id and amount and the role's name, reads the
 * service QQ and its URL from the extension JSON, and opens SYSWPay's dialog on the current
 * activity. A failure of that payment is reported to the order's PayNotifier.
 */
package com.melmelia.sdk.pay;

import android.text.TextUtils;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.p.SYSWPay;
import com.melmelia.sdk.p.bean.PayParameter;
import com.melmelia.sdk.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class SwPayStarter implements Runnable {

    private final CreateOrderCallback callback;
    private final String orderID;
    private final String amount;
    private final String extension;

    SwPayStarter(CreateOrderCallback callback, String orderID, String amount, String extension) {
        this.callback = callback;
        this.orderID = orderID;
        this.amount = amount;
        this.extension = extension;
    }

    @Override
    public final void run() {
        PayParameter parameter = new PayParameter(orderID, Double.parseDouble(amount),
                callback.roleInfo.getGameRoleName());

        // 客服QQ及跳转链接，扩展参数为空或无法解析时为空串
        String qq = "";
        String qqUrl = "";
        if (!TextUtils.isEmpty(extension)) {
            try {
                JSONObject json = new JSONObject(extension);
                qq = json.optString("qq", "");
                qqUrl = json.optString("qqUrl", "");
            } catch (JSONException e) {
                Logger.error("bad extension: " + extension);
            }
        }

        SYSWPay.pay(SDKManager.getInstance().getActivity(), parameter, qq, qqUrl, new SYSWPay.PayCallback() {
            @Override
            public void onFailed() {
                if (callback.notifier != null) {
                    callback.notifier.onFailed(callback.orderInfo.getCpOrderID(), "fail", "sw pay fail");
                }
            }
        });
    }
}
