/*
 * Name of the resource APK in the assets: its fixed prefix and the file found.
 */
package com.melmelia.sdk.p;

public final class AppConfig {

    // 资源apk前缀，文件名形如 melmelia_res_<版本>.apk
    private static final String RESOURCE_APK_PREFIX = "melmelia_res";

    private static String assetsResourceApkName = "";

    private AppConfig() {
    }

    public static void init() {
        assetsResourceApkName = "";
    }

    public static String getResourceApkPrefix() {
        return RESOURCE_APK_PREFIX;
    }

    public static String getAssetsResourceApkName() {
        return assetsResourceApkName;
    }

    public static void setAssetsResourceApkName(String name) {
        assetsResourceApkName = name;
    }
}
