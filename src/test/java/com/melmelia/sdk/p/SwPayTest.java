/*
 * Drives the SW pay dialog end to end under Robolectric. recharge() starts the SDK server with SW
 * pay switched on, launches the game, sends Lua's order through SGActivity.userRecharge and waits
 * until the VerifyMethodDialog fragment has a view. dialog() and view() look that fragment and its
 * widgets up afresh on each call, so dialog() turns null once the dialog is gone. The server field
 * is shared with the @After method, which stops whichever server is current, including one
 * restarted in the middle of a test.
 */
package com.melmelia.sdk.p;

import static com.melrobex.sanguo.GameRun.KEY;
import static com.melrobex.sanguo.GameRun.ORDER;
import static com.melrobex.sanguo.GameRun.PAY_FAILED;
import static com.melrobex.sanguo.GameRun.await;
import static com.melrobex.sanguo.GameRun.awaitToast;
import static com.melrobex.sanguo.GameRun.launch;
import static com.melrobex.sanguo.GameRun.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrobex.sanguo.SGActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class SwPayTest {

    private SdkServerStub server;
    private SGActivity game;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Recharges as Lua does, with SW pay on; returns the dialog that opens over the game. */
    private DialogFragment recharge() throws Exception {
        server = SdkServerStub.start(KEY, true);
        game = launch(true).get();
        SGActivity.userRecharge(ORDER, "Liu", "s1", "S1", "2", 0, 9, 30);
        // The fragment and its view arrive through the main looper, so both are polled. await
        // gives up after about 500 rounds of 20 ms without failing, and the assertions that follow
        // then fail instead.
        await(() -> dialog() != null && dialog().getView() != null);
        return dialog();
    }

    private DialogFragment dialog() {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("VerifyMethodDialog");
    }

    private View view(String name) {
        // Ids are resolved by name through the game's resources, so a renamed id makes
        // getIdentifier return 0 and findViewById return null.
        return dialog().getView().findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    @Test
    public void dialogShowsRoleAndServerAmountAndAlipayInstallsTheOrdersApkOnce() throws Exception {
        recharge();
        assertEquals("角色名:Liu", ((TextView) view("id_alipy_wechat_account")).getText().toString());
        assertEquals("充值金额:6.0", ((TextView) view("id_alipy_wechat_amount")).getText().toString());
        shadowOf(game).clearNextStartedActivities();
        view("id_alipay_wechat_payTv").performClick();
        // The second click must not start a second pay: exactly one log line ending "payType is 2"
        // is expected further down.
        view("id_alipay_wechat_payTv").performClick();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The APK must be named SY followed by digits, hold more than 4 bytes and sit in the app's
        // external files directory.
        assertTrue(apk.getName().matches("SY\\d+\\.apk") && apk.length() > 4);
        assertEquals(apk.getParentFile(), game.getExternalFilesDir(null));
        assertEquals(1, log("SYSWPay").stream().filter(line -> line.endsWith("payType is 2")).count());
        assertNull(dialog());
    }

    @Test
    public void cardTabChecksCardUnreachableServerFailsPayScanCodeClosedEarlyShowsServerMsg() throws Exception {
        recharge();
        view("id_payment_method_phone").performClick();
        assertEquals(View.GONE, view("alipay_wechat").getVisibility());
        assertEquals(View.VISIBLE, view("rechargeable_card").getVisibility());
        view("id_rechargeable_card_recharge_now").performClick();
        assertEquals("请输入充值卡卡号!", awaitToast());
        view("id_payment_method_alipay").performClick();

        // With the server stopped the pay request cannot be delivered, and that must surface as
        // the pay-failure toast.
        server.stop();
        view("id_alipay_wechat_payTv").performClick();
        await(() -> PAY_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PAY_FAILED, ShadowToast.getTextOfLatestToast());

        // A fresh server serves the QR path. The dialog is closed before the reply arrives, yet
        // the server's "order not found" message is still toasted after the dialog is gone.
        server = SdkServerStub.start(KEY, true);
        view("id_alipay_wechat_qrTv").performClick();
        view("id_payment_method_close").performClick();
        // Flushes the fragment removal so that dialog() returns null right away.
        game.getFragmentManager().executePendingTransactions();
        assertNull(dialog());
        await(() -> "order not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("order not found", ShadowToast.getTextOfLatestToast());
        assertTrue(log("SYSWPay").contains("status is 0 payType is 1"));
    }
}
