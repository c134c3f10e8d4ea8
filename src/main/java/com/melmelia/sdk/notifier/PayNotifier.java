/*
 * Payment results keyed by the game's cpOrderID; platformOrderId is the server's order id.
 */
package com.melmelia.sdk.notifier;

public interface PayNotifier {

    void onSuccess(String orderId, String platformOrderId, String message);

    void onCancel(String orderId);

    void onFailed(String orderId, String code, String msg);
}
