/*
 * Receives the login result; LoginManager.login calls onFailed on a local exception.
 */
package com.melmelia.sdk.notifier;

public interface LoginNotifier {

    void onSuccess(String uid, String sid);

    void onCancel();

    void onFailed(String code, String msg);
}
