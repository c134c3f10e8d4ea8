/*
 * Handles the server's reply to an order request on the main thread. A reply succeeds only when
 * code is 1, data is present, and data holds both orderID and amount. The order is then cached
 * under the server's orderID, and payment starts on the main thread: through SwPayStarter when
 * data.sw is non-zero, otherwise through the channel SDK via PayStarter. Every other outcome
 * reports a single failure to the notifier, keyed by the game's cpOrderID.
 */
package com.melmelia.sdk.pay;

import android.app.Activity;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.notifier.PayNotifier;

import org.json.JSONObject;

final class CreateOrderCallback implements HttpResultCallback {

    final OrderManager orderManager;
    final OrderInfo orderInfo;
    final Activity activity;
    final GameRoleInfo roleInfo;
    /**
     * These fields are package-private so PayStarter can read the original order, role and
     * activity.
     */
    final PayNotifier notifier;

    CreateOrderCallback(OrderManager orderManager, OrderInfo orderInfo, Activity activity, GameRoleInfo roleInfo, PayNotifier notifier) {
        this.orderManager = orderManager;
        this.orderInfo = orderInfo;
        this.activity = activity;
        this.roleInfo = roleInfo;
        this.notifier = notifier;
    }

    @Override
    public final void onSuccessCall(JSONObject backData) {
        try {
            if(backData.has("code") && backData.getInt("code") == 1 && backData.has("data")) {
                JSONObject data = backData.getJSONObject("data");

                if(data.has("orderID") && data.has("amount")) {
                    String orderID = data.getString("orderID");
                    String amount = data.getString("amount");
                    // extension is optional and defaults to an empty string.
                    String extension = data.has("extension") ? data.getString("extension") : "";

                    // Cached before payment starts, so getOrder can resolve the server ID as soon
                    // as the payment flow begins.
                    OrderManager.getInstance().cacheOrder(orderID, orderInfo);
                    if(data.has("sw") && data.getInt("sw") != 0) {  //生成自己的支付订单

                        // The calling activity is stored in SDKManager before the starter is
                        // scheduled.
                        SDKManager.getInstance().setActivity(activity);
                        SDKManager.getInstance().runOnMainThread(new SwPayStarter(this, orderID, amount, extension));
                    } else {
                        //直接调用渠道SDK的支付，在主线程执行
                        SDKManager.getInstance().setActivity(activity);
                        SDKManager.getInstance().runOnMainThread(new PayStarter(this, orderID));
                    }
                } else {
                    if(notifier != null) {
                        notifier.onFailed(orderInfo.getCpOrderID(), "fail", "order back params error");
                    }
                }
            } else {
                if(notifier != null) {
                    notifier.onFailed(orderInfo.getCpOrderID(), "fail", "create order fail");
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged. A JSONException, for example from a
            // non-numeric code, is caught by HttpAsyncUtils and turned into onErrorCall, so the
            // notifier then gets "http call error".
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onErrorCall(String s) {
        if(notifier != null) {
            notifier.onFailed(orderInfo.getCpOrderID(), "fail", "http call error");
        }
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does nothing at run time, so a checked throwable leaves
        // without being declared or wrapped; the RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
