/*
 * Static helpers that request runtime permissions and that find a resource APK among the app's
 * assets and read its version from the file name. loadAssetApk must run first, since it stores the
 * matched asset name in AppConfig, which getApkVersion and initApkResources read. initApkResources
 * passes the parsed version to VersionHandler, or 1 when the version is 1 or less or cannot be
 * parsed.
 */
package com.melmelia.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.melmelia.sdk.p.AppConfig;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 说明：apk工具类
 */
public final class ApkUtils {
	
	/***
	 * 请求权限
	 * @param activity
	 * @param permissions
	 */
	public static void requestPermissions(Activity activity, String[] permissions) {
		// Runtime permissions exist only from API 23. The first permission not yet granted
		// triggers one request for the whole array, and the loop then stops. A null entry throws
		// only if the loop reaches it before that. Request code 2003 identifies the result.
		if (Build.VERSION.SDK_INT >= 23) {
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				if (permission == null) {
					throw new IllegalArgumentException("permission is null");
				} else if (activity.checkPermission(permission, android.os.Process.myPid(),
						android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, permissions, 2003);
					break;
				}
			}
		}
	}
	
	/**
	 * 加载资源apk
	 *
	 * @param context
	 * @return
	 */
	public static boolean loadAssetApk(Context context) {
		AssetManager assetManager = context.getAssets();
		try {
			// Lists the names at the root of the assets folder.
			String[] files = assetManager.list("");
			for (String fileName : files) {
				// Every name that contains the prefix overwrites the stored name, so the last
				// match in the list wins; AppConfig.init runs again for each match.
				if (fileName.contains(AppConfig.getResourceApkPrefix())) {
					String message = "AssetsResourceApkName is " + fileName;
					AppConfig.init();
					try {
						Log.i("initResources", message);
					} catch (Exception e) {
						e.printStackTrace();
					}
					AppConfig.setAssetsResourceApkName(fileName);
				}
			}
			// Returns true when AppConfig holds a non-empty name after the scan; an IOException
			// falls through to false.
			if (!TextUtils.isEmpty(AppConfig.getAssetsResourceApkName())) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

    public static void initApkResources() {
        int version = getApkVersion();
        if(version > 1) {
            VersionHandler.setVersion(version);
        }else {
			VersionHandler.setVersion(1);
		}
    }

    /**
     * 获取apk版本号
     * @return
     */
	public static int getApkVersion() {
        String assetsResourceApkName = AppConfig.getAssetsResourceApkName();
        // Example: for "res_apk_3.apk", splitting on "." gives "res_apk_3", which must be longer
        // than the prefix. Splitting that on "_" gives the third part "3", so the version is 3.
        String[] strArray = assetsResourceApkName.split("\\.");
        int version = 0;
        if (strArray != null && strArray.length >= 2) {
            String str = strArray[0];
            if (str.length() > AppConfig.getResourceApkPrefix().length()) {
                String[] tmp = str.split("_");
                if (tmp != null && tmp.length >= 3) {
                	// Only a third part made entirely of digits is parsed; anything else leaves
                	// the version at 0.
                	String versionStr = tmp[2];
            		if (Pattern.matches("^\\d+$", versionStr))
            			version = Integer.valueOf(versionStr);
                }
            }
        }
		return version;
    }

}
