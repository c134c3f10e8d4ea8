/*
 * Test helper: runs the app as Android, the player and the Lua scripts do, and reads what reached
 * Lua (the bridge stand-in's log), what reached the channel and the latest toast.
 */
package com.melrobex.sanguo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class GameRun {

    /** The product key that SGActivity gives the SDK, which the server stand-in checks signs with. */
    public static final String KEY = "YOUR_PRODUCT_KEY";
    /** Lua's order JSON for 60 gems at 6 yuan, and the game's pay-failure toast. */
    public static final String ORDER = "{\"configId\":3,\"configType\":3,\"describe\":\"gems\",\"needGold\":60,\"needRMB\":6}";
    public static final String PAY_FAILED = "\u5f53\u524d\u652f\u4ed8\u5931\u8d25";
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Launches MySplashActivity and follows the splash and PermissionActivity to SGActivity. */
    public static ActivityController<SGActivity> launch(boolean grant) {
        // The device's own id, which every real device has.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        MySplashActivity splash = Robolectric.setupActivity(MySplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            shadowOf(permission.getApplication()).grantPermissions(PERMISSIONS);
        }
        permission.onRequestPermissionsResult(1, PERMISSIONS, new int[]{answer, answer});
        return Robolectric.buildActivity(SGActivity.class, shadowOf(permission).getNextStartedActivity()).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the log of tag holds line; server answers arrive from other threads. */
    public static void await(String tag, String line) throws InterruptedException {
        await(() -> log(tag).contains(line));
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Idles until a toast shows; returns its text. */
    public static String awaitToast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Runs the job, which must end the process: System.exit is trapped and its status returned. */
    public static int exitStatus(Runnable job) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            job.run();
        } catch (SecurityException e) {
            return Integer.parseInt(e.getMessage().substring(5));
        } finally {
            System.setSecurityManager(old);
        }
        fail("the app did not exit");
        return -1;
    }
}
