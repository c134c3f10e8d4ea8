/*
 * Handles the server's login reply. When code is 1 and data holds both uid and token, it stores
 * the uid in SDKManager and reports uid and token to the notifier. Any other reply, or a transport
 * error, reports one failure instead. The uid is stored first because OrderManager.createOrder
 * reads it for every order.
 */
package com.melmelia.sdk.pay;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.notifier.LoginNotifier;

import org.json.JSONObject;

final class LoginCallback implements HttpResultCallback {

    private final LoginManager loginManager;
    private final LoginNotifier notifier;

    LoginCallback(LoginManager manager, LoginNotifier notifier) {
        this.loginManager = manager;
        this.notifier = notifier;
    }

    @Override
    public final void onSuccessCall(JSONObject backData) {
        try {
            if(backData.has("code") && backData.getInt("code") == 1 && backData.has("data")) {
                JSONObject data = backData.getJSONObject("data");
                if(data.has("uid") && data.has("token")) {
                    String uid = data.getString("uid");
                    String token = data.getString("token");

                    //设置UID
                    SDKManager.getInstance().setUid(uid);

                    // Notifies only after the uid is set, so a listener can create an order
                    // straight away.
                    if(notifier != null) {
                        notifier.onSuccess(uid, token);
                    }
                } else {
                    if(notifier != null) {
                        notifier.onFailed("fail", "uid or token is none");
                    }
                }
            } else {
                if(notifier != null) {
                    notifier.onFailed("fail", "back params error");
                }
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged; HttpAsyncUtils turns an Exception from here into onErrorCall, so
            // the notifier sees "http call error".
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onErrorCall(String s) {
        // The transport message s is ignored; the notifier always gets the same fixed text.
        if(notifier != null) {
            notifier.onFailed("fail", "http call error");
        }
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
