/*
 * Receives the exit result; SuperSYSDK calls onSuccess when the channel exits.
 */
package com.melmelia.sdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
