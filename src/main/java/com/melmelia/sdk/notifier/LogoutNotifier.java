/*
 * SuperSYSDK calls onSuccess after the channel logs out and the uid is cleared.
 */
package com.melmelia.sdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
