package com.melmelia.sdk.http;

import java.util.Map;

/**
 * One request for RequestTask: type 0 is GET, any other POST with the form parameters.
 */
class RequestModel {

    private final int requestType;
    private final String requestUrl;
    private final Map<String, String> parameter;

    RequestModel(int requestType, String requestUrl, Map<String, String> parameter) {
        this.requestType = requestType;
        this.requestUrl = requestUrl;
        this.parameter = parameter;
    }

    int getRequestType() {
        return requestType;
    }

    String getRequestUrl() {
        return requestUrl;
    }

    Map<String, String> getParameter() {
        return parameter;
    }
}
