/*
 * The start example (not a test): runs the app as Android, the player and the Lua scripts would.
 * It starts the SDK server stand-in, launches MySplashActivity, lets the splash end, follows to
 * PermissionActivity, grants the two permissions, follows to SGActivity, then calls sdkInitedCall
 * and userLogin as Lua does and prints what reached Lua. Run: mvn -q test -Dtest=StartApp
 */
package com.melrobex.sanguo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SdkServerStub server = SdkServerStub.start(GameRun.KEY, false);
        try {
            GameRun.launch(true);
            SGActivity.sdkInitedCall(1);
            SGActivity.userLogin(2, false);
            GameRun.await("Lua", "release 2");
            for (String line : GameRun.log("Lua")) {
                System.out.println("Lua <- " + line);
            }
        } finally {
            server.stop();
        }
    }
}
