/*
 * Log lines of the SW pay under one tag.
 */
package com.melmelia.sdk.pay.util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "SYSWPay";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
