/*
 * Reads, once, what the game reports about itself: the channel named by the marker asset, the
 * Wi-Fi MAC address, ANDROID_ID, the device model, and the app's version name and code.
 */
package com.melrobex.entity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class GameInfo {

    private static GameInfo instance;

    private boolean inited;
    private String gameChannel;
    private String macAddr;
    private String androidId;
    private String model;
    private String versionName;
    private String versionCode;

    public static GameInfo getInstance() {
        if (instance == null) {
            instance = new GameInfo();
        }
        return instance;
    }

    /**
     * The channel is the name of the asset that ends with suffix, less the suffix, so
     * "xiaomi.melrobex" with ".melrobex" gives "xiaomi"; with no such asset it stays null.
     */
    public void initGameInfo(Activity activity, String suffix) {
        if (inited) {
            return;
        }
        inited = true;
        try {
            for (String name : activity.getAssets().list("")) {
                if (name.endsWith(suffix)) {
                    gameChannel = name.substring(0, name.length() - suffix.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            macAddr = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        model = Build.MODEL;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getModel() {
        return model;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
