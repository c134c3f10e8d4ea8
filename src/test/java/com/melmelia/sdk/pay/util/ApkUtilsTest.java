/*
 * Tests ApkUtils against asset lists the test builds itself. withAssets packs the given names as
 * one-byte entries under assets/ in a zip in a temporary folder and loads it as ApkAssets. It
 * returns a ContextWrapper over the Robolectric application whose getAssets yields that manager.
 * The other tests drive version parsing from AppConfig's resource APK name into VersionHandler,
 * and the permission request, checked through Robolectric's shadows.
 */
package com.melmelia.sdk.pay.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.melmelia.sdk.p.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A context whose assets are the given names, packed by the test. */
    private Context withAssets(String... names) throws Exception {
        // newFile throws if the name already exists, so withAssets can run only once per test.
        // TemporaryFolder deletes the file afterwards.
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry("assets/" + name));
                zip.write(1);
                zip.closeEntry();
            }
        }
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void loadAssetApkFindsTheResourceApkByPrefix() throws Exception {
        // The plain application has no asset matching the resource APK prefix, so loading fails.
        // The packed context has one, and its full name is stored in AppConfig.
        AppConfig.init();
        assertFalse(ApkUtils.loadAssetApk(RuntimeEnvironment.getApplication()));
        assertTrue(ApkUtils.loadAssetApk(withAssets("a.txt", "melmelia_res_3.apk")));
        assertEquals("melmelia_res_3.apk", AppConfig.getAssetsResourceApkName());
    }

    @Test
    public void initApkResourcesTakesVersionFromTheNamesThirdPartElseOne() {
        // The version is the third underscore-separated part of the name: "melmelia_res_3.apk"
        // gives 3. A part that is not a number, a missing third part or an empty name all fall
        // back to 1.
        String[][] cases = {{"melmelia_res_3.apk", "3"}, {"melmelia_res_x.apk", "1"}, {"melmelia_res.apk", "1"}, {"", "1"}};
        for (String[] c : cases) {
            AppConfig.setAssetsResourceApkName(c[0]);
            ApkUtils.initApkResources();
            // The name is the assertion message, so a failing case identifies itself.
            assertEquals(c[0], Integer.parseInt(c[1]), VersionHandler.getVersion());
        }
    }

    @Test
    public void requestPermissionsAsksWhenAnyIsNotGranted() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Activity activity = Robolectric.setupActivity(Activity.class);
        ApkUtils.requestPermissions(activity, permissions);
        // With neither permission granted, both are requested in one call under request code 2003.
        assertEquals(2003, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Activity granted = Robolectric.setupActivity(Activity.class);
        shadowOf(granted.getApplication()).grantPermissions(permissions[0]);
        ApkUtils.requestPermissions(granted, permissions);
        // One granted permission is not enough: the whole array, the granted one included, is
        // still requested.
        assertArrayEquals(permissions, shadowOf(granted).getLastRequestedPermission().requestedPermissions);

        // The grant is made on the shared application, so it also holds for a new activity. With
        // both permissions granted, no request is made at all.
        shadowOf(granted.getApplication()).grantPermissions(permissions);
        Activity both = Robolectric.setupActivity(Activity.class);
        ApkUtils.requestPermissions(both, permissions);
        assertNull(shadowOf(both).getLastRequestedPermission());
    }
}
