/*
 * The start example (not a test): runs the app as Android, the player and the Lua scripts would.
 * It starts the SDK server stand-in, launches MySplashActivity, lets the splash end, follows to
 * PermissionActivity, grants the two permissions, follows to SGActivity, then calls sdkInitedCall
 * and userLogin as Lua does and prints what reached Lua. Run: mvn -q test -Dtest=StartApp
 */
package com.melrobex.sanguo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SdkServerStub server = SdkServerStub.start("YOUR_PRODUCT_KEY", false);
        try {
            MySplashActivity splash = Robolectric.setupActivity(MySplashActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();

            PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            shadowOf(permission.getApplication()).grantPermissions(permissions);
            permission.onRequestPermissionsResult(1, permissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

            Robolectric.buildActivity(SGActivity.class, shadowOf(permission).getNextStartedActivity()).setup();
            SGActivity.sdkInitedCall(1);
            SGActivity.userLogin(2, false);
            for (int i = 0; i < 500 && !ShadowLog.getLogsForTag("Lua").toString().contains("call 2 "); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
                System.out.println("Lua <- " + item.msg);
            }
        } finally {
            server.stop();
        }
    }
}
