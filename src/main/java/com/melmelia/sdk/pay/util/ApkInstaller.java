/*
 * Downloads the pay APK the server points at into the app's external files folder as <id>.apk,
 * off the main thread, then asks the system to install it. Failures are only logged.
 */
package com.melmelia.sdk.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file and then installs it, with no result returned to the caller; every failure only
 * reaches Logger.error.
 */
public final class ApkInstaller {

    /**
     * Used in milliseconds for both the connect and the read timeout.
     */
    private static final int TIME_OUT_TIME = 10000;

    private ApkInstaller() {
    }

    public static void install(final Activity activity, final String id, String rootUrl, String url) {
        // A url starting with "http" is used as it is. Any other url is appended to rootUrl with
        // no separator added, so root "R" and url "/res/a.apk" give "R/res/a.apk".
        final String fullUrl = url.startsWith("http") ? url : rootUrl + url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file name depends only on id, so a second download with the same id
                    // overwrites the first.
                    final File file = new File(activity.getExternalFilesDir(null), id + ".apk");
                    download(fullUrl, file);
                    // The install intent is started on the UI thread only after the whole file has
                    // been written.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                // The intent starts its own task, so the installer opens outside
                                // the game's activity stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                Logger.error("install apk fail: " + e);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any download error, including a non-200 status, ends here; no install is
                    // attempted.
                    Logger.error("download apk fail: " + fullUrl + " " + e);
                }
            }
        }).start();
    }

    /**
     * 下载文件
     */
    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIME_OUT_TIME);
        connection.setReadTimeout(TIME_OUT_TIME);
        try {
            int code = connection.getResponseCode();
            // Any status but 200, for example 206 or 404, aborts before the output file is opened,
            // so nothing is written.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + code);
            }
            File dir = file.getParentFile();
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // output stream throws into the caller's catch.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            // Opening the stream truncates an existing file of the same name.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // Runs on every path, including early status failures, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
