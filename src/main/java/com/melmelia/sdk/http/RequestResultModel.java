package com.melmelia.sdk.http;

/**
 * The HTTP status and response text of one request.
 */
class RequestResultModel {

    private final int code;
    private final String response;

    RequestResultModel(int code, String response) {
        this.code = code;
        this.response = response;
    }

    int getCode() {
        return code;
    }

    String getResponse() {
        return response;
    }
}
