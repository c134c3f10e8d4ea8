package com.melmelia.sdk.http;

import org.json.JSONObject;

/**
 * Receives the outcome of an HttpAsyncUtils request on the main thread.
 */
public interface HttpResultCallback {

    void onSuccessCall(JSONObject backData);

    void onErrorCall(String errorMsg);
}
