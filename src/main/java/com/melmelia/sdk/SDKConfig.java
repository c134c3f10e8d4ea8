/*
 * Holds the product code and key given at init, and the server URL, AES key and IV read from the
 * settings file in the app's assets. The product key signs every request.
 */
package com.melmelia.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SDKConfig {

    private static final String SETTINGS_FILE = "melmelia_sdk.properties";
    private static SDKConfig instance;

    private String productCode;
    private String productKey;
    private final Properties settings = new Properties();

    public static SDKConfig getInstance() {
        if (instance == null) {
            instance = new SDKConfig();
        }
        return instance;
    }

    void init(Context context, String productCode, String productKey) throws IOException {
        InputStream in = context.getAssets().open(SETTINGS_FILE);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        this.productCode = productCode;
        this.productKey = productKey;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSignKey() {
        return productKey;
    }

    public String getServerUrl() {
        return settings.getProperty("serverUrl");
    }

    public String getEncryptKey() {
        return settings.getProperty("encryptKey");
    }

    public String getEncryptIv() {
        return settings.getProperty("encryptIv");
    }

    public String getDeviceType() {
        return "android";
    }
}
