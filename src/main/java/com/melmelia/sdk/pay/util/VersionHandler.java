/*
 * Keeps the resource APK version found by ApkUtils.
 */
package com.melmelia.sdk.pay.util;

public final class VersionHandler {

    private static int version;

    private VersionHandler() {
    }

    public static void setVersion(int v) {
        version = v;
    }

    public static int getVersion() {
        return version;
    }
}
