/*
 * Shows a short toast on the activity's UI thread; nothing for a null activity.
 */
package com.melrobex.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastTool {

    public static void show(final Activity activity, final String text) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
