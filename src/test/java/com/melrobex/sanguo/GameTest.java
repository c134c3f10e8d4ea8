/*
 * Runs the game's Java side the way Lua and the player would, through GameRun. Each test launches
 * the app via the splash and PermissionActivity, calls SGActivity's static Lua entry points, idles
 * the main looper and compares the lines that reached Lua or the channel. The permission tests
 * launch with both permissions refused and drive SGActivity's own recheck, its dialog and the
 * settings result. The exit tests catch System.exit with exitStatus. clickLatestDialog presses a
 * button on the newest AlertDialog and idles, so posted work runs before the next assertion.
 */
package com.melrobex.sanguo;

import static com.melrobex.sanguo.GameRun.PERMISSIONS;
import static com.melrobex.sanguo.GameRun.exitStatus;
import static com.melrobex.sanguo.GameRun.idle;
import static com.melrobex.sanguo.GameRun.launch;
import static com.melrobex.sanguo.GameRun.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;

import com.melmelia.sdk.SDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Both entries are denied, one for each permission in PERMISSIONS.
     */
    private static final int[] REFUSED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Test
    public void launchShowsWhiteSplashThenInitsSdkAndAnswersSdkInitedCallAtOnce() {
        MySplashActivity splash = Robolectric.setupActivity(MySplashActivity.class);
        ColorDrawable background = (ColorDrawable) shadowOf(splash).getContentView().getBackground();
        // The splash content view must have a plain white ColorDrawable background; any other
        // drawable type fails the cast.
        assertEquals(Color.WHITE, background.getColor());

        launch(true);
        // With the SDK already initialised, handle 5 is called with an empty argument and then
        // released once the looper runs.
        SGActivity.sdkInitedCall(5);
        idle();
        assertEquals(List.of("call 5 ", "release 5"), log("Lua"));
    }

    @Test
    public void refusedPermissionsHoldSdkInitedCallUntilSettingsGrantThem() {
        ActivityController<SGActivity> run = launch(false);
        // With permissions refused, this call is held rather than answered.
        SGActivity.sdkInitedCall(6);
        // Recreated with the request pending: empty results come at once, and init succeeds again.
        SGActivity game = run.recreate().get();
        game.onRequestPermissionsResult(1, PERMISSIONS, REFUSED);
        // The dialog's positive button opens the app's details settings for a result, with request
        // code 1000.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1000, settings.requestCode);

        // Back from settings still refused: the dialog comes again.
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Returning from settings with the permissions still refused must show a new dialog and
        // leave Lua unanswered.
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertFalse(first == ShadowAlertDialog.getLatestDialog());
        assertTrue(log("Lua").isEmpty());

        shadowOf(game.getApplication()).grantPermissions(PERMISSIONS);
        // Once the permissions are granted, the same settings result releases the held call:
        // handle 6 is called and then released.
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("call 6 ", "release 6"), log("Lua"));
    }

    @Test
    public void refusedPermissionsDialogExitEndsTheApp() {
        SGActivity game = launch(false).get();
        game.onRequestPermissionsResult(1, PERMISSIONS, REFUSED);
        // The dialog's negative button ends the process with status 0.
        assertEquals(0, exitStatus(() -> clickLatestDialog(DialogInterface.BUTTON_NEGATIVE)));
    }

    @Test
    public void getGameInfoAnswersChannelDeviceAndVersion() throws Exception {
        SGActivity game = launch(true).get();
        SGActivity.getGameInfo(7);
        String answer = log("Lua").get(0);
        assertTrue(answer.startsWith("call 7 "));
        // substring(7) removes the 7 characters of "call 7 ", leaving the JSON object.
        JSONObject json = new JSONObject(answer.substring(7));
        // The channel is the name of the marker asset with its suffix removed.
        assertEquals("xiaomi", json.getString("channel"));
        assertEquals(Build.MODEL, json.getString("model"));
        assertEquals(Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID), json.optString("androidId", null));
        // The MAC address is checked only for its shape: six lowercase hex pairs joined by colons.
        assertTrue(json.getString("macAddr").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        assertEquals("1.0", json.getString("versionName"));
        assertEquals("1", json.getString("versionCode"));
        assertEquals("release 7", log("Lua").get(1));
    }

    @Test
    public void submitDataReportsTypesThreeAndFourWithCreateFlagsAndDefaults() {
        launch(true);
        // Empty fields and a negative balance produce the defaults checked below: balance 0,
        // server id 7, vip 0 and 1 for the role id, role name, level, party role id and server
        // name.
        SGActivity.submitData("", "", "", "", "", 3, -5, 7, 1);
        SGActivity.submitData("r9", "Liu", "1", "s2", "3", 3, 50, 7, 1);
        SGActivity.submitData("r9", "Liu", "5", "s2", "3", 4, 50, 7, 1);
        SGActivity.submitData("r9", "Liu", "5", "s2", "3", 1, 50, 7, 1);
        SGActivity.submitData("r9", "Liu", "5", "s2", "3", 2, 50, 7, 1);
        idle();
        List<String> flags = new ArrayList<>();
        List<String> roles = new ArrayList<>();
        for (String line : log("Channel")) {
            if (line.startsWith("role ")) {
                // The flag is the word after "role " up to the next space, e.g. "create=true".
                flags.add(line.substring(5, line.indexOf(' ', 5)));
                roles.add(line);
            }
        }
        // Five calls give six role lines, so at least one call reports twice. The last line
        // carries the values of the later calls.
        assertEquals(List.of("create=true", "create=false", "create=true", "create=true", "create=false", "create=false"), flags);
        for (String field : new String[]{"gameBalance=0 ", "gameRoleID=1 ", "gameRoleName=1 ", "gameUserLevel=1 ",
                "partyRoleId=1 ", "serverID=7 ", "serverName=1 ", "vipLevel=0"}) {
            assertTrue(field, roles.get(0).contains(field));
        }
        assertTrue(roles.get(5).contains("gameBalance=50 gameRoleGender= gameRoleID=r9 gameRoleName=Liu gameRolePower=0 gameUserLevel=5 "));
    }

    @Test
    public void userLogoutClearsUidAndCallsLuaLogoutHandle() {
        launch(true);
        SDKManager.getInstance().setUid("sy1");
        SGActivity.setLogoutCallback(8);
        // Logout clears the uid and calls handle 8 without releasing it.
        SGActivity.userLogout();
        idle();
        assertNull(SDKManager.getInstance().getUid());
        assertEquals(List.of("call 8 "), log("Lua"));
    }

    @Test
    public void toExitGameConfirmCallsLogoutHandleThenExitsAndExitGameExitsAtOnce() {
        launch(true);
        SGActivity.setLogoutCallback(10);
        // toExitGame releases handle 9 at once and only shows a confirmation. Confirming calls
        // logout handle 10 and then exits with status 0.
        SGActivity.toExitGame(9);
        idle();
        assertEquals(List.of("release 9"), log("Lua"));
        assertEquals(0, exitStatus(() -> clickLatestDialog(DialogInterface.BUTTON_POSITIVE)));
        assertEquals(List.of("release 9", "call 10 "), log("Lua"));

        // idle runs inside the trap, so an exit made from the main looper is caught as well.
        assertEquals(0, exitStatus(() -> {
            SGActivity.exitGame();
            idle();
        }));
    }

    @Test
    public void lifecycleKeepsCurrentActivityInSdkManager() {
        ActivityController<SGActivity> game = launch(true);
        SDKManager manager = SDKManager.getInstance();
        assertSame(game.get(), manager.getActivity());
        Activity other = Robolectric.setupActivity(Activity.class);
        // Another activity takes the manager's slot, and restarting the game must put the game
        // back.
        manager.setActivity(other);
        game.pause().stop().restart();
        assertSame(game.get(), manager.getActivity());
        // Destroying an activity other than the current one leaves the current one in place.
        // Destroying the game clears it to null.
        manager.onDestroy(other);
        assertSame(game.get(), manager.getActivity());
        game.pause().stop().destroy();
        assertNull(manager.getActivity());
    }

    /**
     * The idle after the click lets work posted by the button run before the caller asserts.
     */
    private static void clickLatestDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }
}
