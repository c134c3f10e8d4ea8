/*
 * Posts the SW pay request (order id, pay type and their sign) to the server's /pay/swPay.
 */
package com.melmelia.sdk.pay.util;

import com.melmelia.sdk.SDKConfig;
import com.melmelia.sdk.crypto.SignUtils;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.bean.PayParameter;

import java.util.HashMap;
import java.util.Map;

public final class PayRequester {

    private PayRequester() {
    }

    /**
     * Returns at once; the server's reply reaches callback later through HttpAsyncUtils. The URL
     * is rootUrl with "/pay/swPay" appended as it stands, so a rootUrl ending in a slash gives a
     * doubled slash.
     */
    public static void request(PayParameter parameter, String rootUrl, int payType, HttpResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderID", parameter.getId());
        // payType is sent as its decimal text, so 2 goes out as "2".
        params.put("payType", payType + "");
        // 签名只覆盖上面两个参数
        String sign = SignUtils.sign(params, SDKConfig.getInstance().getSignKey());
        params.put("sign", sign);
        HttpAsyncUtils.post(rootUrl + "/pay/swPay", params, callback);
    }
}
