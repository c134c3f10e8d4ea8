/*
 * Entry of the SDK's own (SW) payment: shows VerifyMethodDialog for one order and keeps the
 * caller's callback where the dialog can reach it when the pay request fails.
 */
package com.melmelia.sdk.p;

import android.app.Activity;

import com.melmelia.sdk.SDKConfig;
import com.melmelia.sdk.p.bean.PayParameter;
import com.melmelia.sdk.p.widget.VerifyMethodDialog;

public final class SYSWPay {

    /**
     * 支付结果回调，仅通知失败
     */
    public interface PayCallback {
        void onFailed();
    }

    private static PayCallback callback;

    private SYSWPay() {
    }

    /**
     * 显示支付方式选择对话框
     */
    public static void pay(Activity activity, PayParameter parameter, String qq, String qqUrl, PayCallback payCallback) {
        callback = payCallback;
        VerifyMethodDialog dialog = new VerifyMethodDialog();
        dialog.setSYSWPayParameter(parameter);
        dialog.setQq(qq);
        dialog.setQqUrl(qqUrl);
        dialog.setRootUrl(SDKConfig.getInstance().getServerUrl());
        dialog.show(activity.getFragmentManager(), "VerifyMethodDialog");
    }

    public static PayCallback getCallback() {
        return callback;
    }
}
