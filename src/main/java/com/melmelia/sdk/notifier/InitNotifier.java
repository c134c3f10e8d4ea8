/*
 * SuperSYSDK.init calls onFailed when settings fail to load, otherwise onSuccess.
 */
package com.melmelia.sdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
