/*
 * Checks the login and pay paths between Lua, the channel SDK and the SDK server, then tests the
 * SDK's signing, encryption, order cache and reply handling on their own. Most tests start
 * SdkServerStub with GameRun's key, or with another key to make sign checks fail. They launch the
 * game and then read what reached Lua, the channel and the toasts through GameRun. The @After
 * method sets the channel back to unpaid and stops the current server, so each test starts unpaid
 * and with no server left running.
 */
package com.melmelia.sdk.pay;

import static com.melrobex.sanguo.GameRun.KEY;
import static com.melrobex.sanguo.GameRun.ORDER;
import static com.melrobex.sanguo.GameRun.PAY_FAILED;
import static com.melrobex.sanguo.GameRun.await;
import static com.melrobex.sanguo.GameRun.awaitToast;
import static com.melrobex.sanguo.GameRun.idle;
import static com.melrobex.sanguo.GameRun.launch;
import static com.melrobex.sanguo.GameRun.log;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lmyhxiaomi.PaidPayment;
import com.lmyhxiaomi.Sdk;
import com.melmelia.sdk.SDKConfig;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.crypto.CryptoUtils;
import com.melmelia.sdk.crypto.SignUtils;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.p.bean.PayParameter;
import com.melmelia.sdk.pay.util.PayRequester;
import com.melrobex.sanguo.SGActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {

    // The game's toasts, as SGActivity writes them.
    static final String LOGIN_FAILED = "\u60a8\u7684\u8d26\u6237\u767b\u5f55\u5931\u8d25";
    static final String PAY_CANCELLED = "\u60a8\u5df2\u53d6\u6d88\u5f53\u524d\u652f\u4ed8";

    private SdkServerStub server;

    @After
    public void stopServer() {
        PaidPayment.set(false);
        if (server != null) {
            server.stop();
        }
    }

    /** Logs in as Lua does, through the channel and the server; returns what Lua got. */
    static String login(int handle) throws Exception {
        // Lua's answer is taken as the log line just before "release handle". This holds only
        // while nothing else is logged to Lua between the call and its release.
        SGActivity.userLogin(handle, false);
        await("Lua", "release " + handle);
        return log("Lua").get(log("Lua").indexOf("release " + handle) - 1);
    }

    @Test
    public void userLoginAnswersServerPairAndKeepsUidBadSignShowsFailure() throws Exception {
        server = SdkServerStub.start(KEY, false);
        launch(true);
        String answer = login(2);
        String uid = SDKManager.getInstance().getUid();
        // The answer must have the form "call 2 <uid>;<32 lowercase hex digits>", with a uid that
        // begins with "sy". The answer is the assertion message, so a mismatch shows what Lua got.
        assertTrue(answer, uid.startsWith("sy") && answer.matches("call 2 " + uid + ";[0-9a-f]{32}"));

        server.stop();
        // A server that checks signs with a different key rejects the login, which must show the
        // login-failure toast.
        server = SdkServerStub.start("another key", false);
        SGActivity.userLogin(3, false);
        assertEquals(LOGIN_FAILED, awaitToast());
    }

    @Test
    public void channelSwitchCallsLogoutHandleAndNextLoginAnswersThatPairWithoutServer() throws Exception {
        server = SdkServerStub.start(KEY, false);
        SGActivity game = launch(true).get();
        SGActivity.setLogoutCallback(11);
        // A channel account switch must call the Lua logout handle 11. The server is then stopped
        // and nulled, so the next login has to answer from what the switch stored, and @After
        // skips the stop.
        Sdk.getInstance().switchAccount(game);
        await("Lua", "call 11 ");
        String uid = SDKManager.getInstance().getUid();
        server.stop();
        server = null;

        SGActivity.userLogin(12, false);
        await("Lua", "release 12");
        // Index 1, because index 0 is the "call 11 " line from the switch.
        assertTrue(log("Lua").toString(), log("Lua").get(1).matches("call 12 " + uid + ";[0-9a-f]{32}"));
    }

    @Test
    public void userRechargeUnpaidShowsCancelledPaidAnswersPayHandleOnce() throws Exception {
        server = SdkServerStub.start(KEY, false);
        launch(true);
        login(2);
        SGActivity.setPayCallback(13);
        // The channel answers unpaid by default, so this recharge ends in the pay-cancelled toast.
        // The channel log also shows the role fields from userRecharge, with gameRolePower null.
        SGActivity.userRecharge(ORDER, "Liu", "s1", "S1", "2", 0, 9, 30);
        assertEquals(PAY_CANCELLED, awaitToast());
        assertTrue(log("Channel").toString().contains("gameRoleID=9 gameRoleName=Liu gameRolePower=null gameUserLevel=30 "));

        ShadowToast.reset();
        PaidPayment.set(true);
        SGActivity.setPayCallback(14);
        // Setting 14 released the earlier handle 13, but setting the same handle again must not
        // release it. The expected Lua log holds "release 13" and only one "release 14".
        SGActivity.setPayCallback(14);
        SGActivity.userRecharge(ORDER, "Liu", "s1", "S1", "2", 0, 9, 30);
        await("Lua", "release 14");
        // Handle 14 was released after the first paid answer, so this pay reaches the channel but
        // not Lua.
        SGActivity.userRecharge(ORDER, "Liu", "s1", "S1", "2", 0, 9, 30);
        // Three channel "pay " lines: the unpaid one and the two paid ones.
        await(() -> log("Channel").stream().filter(line -> line.startsWith("pay ")).count() == 3);
        idle();
        assertEquals(List.of("release 2", "release 13", "call 14 ", "release 14"), log("Lua").subList(1, 5));
        assertEquals(5, log("Lua").size());
        // No toast after the reset, so a paid result shows none.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusedOrUnreachableOrderShowsPayFailure() throws Exception {
        // A server using another key refuses the order. Later no server is reachable at all. Both
        // cases must give the same pay-failure toast.
        server = SdkServerStub.start("another key", false);
        launch(true);
        SGActivity.userRecharge(ORDER, "Liu", "s1", "S1", "2", 0, 9, 30);
        assertEquals(PAY_FAILED, awaitToast());

        server.stop();
        server = null;
        ShadowToast.reset();
        SGActivity.userRecharge(ORDER, "Liu", "s1", "S1", "2", 0, 9, 30);
        assertEquals(PAY_FAILED, awaitToast());
    }

    @Test
    public void postedValuesReachTheServerWhole() throws Exception {
        server = SdkServerStub.start(KEY, false);
        launch(true);
        final List<String> replies = new ArrayList<>();
        // The order id holds a space, a plus, an ampersand, an equals sign, a percent sign and a
        // non-ASCII character. The server must answer "order not found" for it, so the id has to
        // arrive as it was sent.
        PayRequester.request(new PayParameter("SY1 +&a=%\u94bb", 6, "Liu"), SDKConfig.getInstance().getServerUrl(), 2, new HttpResultCallback() {
            public void onSuccessCall(JSONObject response) {
                replies.add(response.optString("msg"));
            }

            public void onErrorCall(String errorMsg) {
            }
        });
        await(() -> !replies.isEmpty());
        assertEquals(List.of("order not found"), replies);
    }

    @Test
    public void signAndEncryptionFollowTheServersReading() throws Exception {
        // TreeMap sorts the keys, giving the order data, orderID, payType. The sign is the MD5 of
        // the key=value pairs joined by & in that order, followed by &key= and the sign key, as 32
        // lowercase hex digits. Values are not escaped, so "x=" appears raw.
        Map<String, String> params = new TreeMap<>(Map.of("orderID", "SY1", "payType", "2", "data", "x="));
        String text = "data=x=&orderID=SY1&payType=2&key=k";
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, SignUtils.sign(params, "k"));

        String plain = "{\"goodsName\":\"\u94bb\u77f3\"," + "\"pad\":\"???>>>???>>>\"}".repeat(8);
        // The text is repeated eight times so the encoding runs past 76 characters, where a
        // MIME-style encoder would break the line. The check requires no +, / or whitespace,
        // meaning URL-safe Base64 on one line. Decrypting with AES/CBC/PKCS5Padding after URL-safe
        // decoding must give back the text, Chinese characters included.
        String encoded = CryptoUtils.encode(CryptoUtils.encrypt(plain, "Mx4Km4Wp0Yo4Dt7J", "Hb6Wu9Bv8Sr4Ps6B"));
        assertTrue(encoded, encoded.length() > 76 && !encoded.matches(".*[+/\\s].*"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("Mx4Km4Wp0Yo4Dt7J".getBytes(), "AES"), new IvParameterSpec("Hb6Wu9Bv8Sr4Ps6B".getBytes()));
        assertEquals(plain, new String(cipher.doFinal(java.util.Base64.getUrlDecoder().decode(encoded)), StandardCharsets.UTF_8));
        // A 5-byte key is not a valid AES key length, and encrypt returns null instead of
        // throwing.
        assertNull(CryptoUtils.encrypt(plain, "short", "Hb6Wu9Bv8Sr4Ps6B"));
    }

    @Test
    public void orderCacheKeepsFourOrdersOldestOut() {
        // Five orders go into a cache that holds four. cache0, the oldest, is dropped. removeOrder
        // returns an entry once and null after that, and it leaves the other entries in place.
        OrderManager orders = OrderManager.getInstance();
        OrderInfo[] infos = new OrderInfo[5];
        for (int i = 0; i < 5; i++) {
            infos[i] = new OrderInfo();
            orders.cacheOrder("cache" + i, infos[i]);
        }
        assertNull(orders.getOrder("cache0"));
        assertSame(infos[1], orders.getOrder("cache1"));
        assertSame(infos[4], orders.removeOrder("cache4"));
        assertNull(orders.removeOrder("cache4"));
        assertSame(infos[3], orders.getOrder("cache3"));
    }

    @Test
    public void replyChecksReportEachFailure() throws Exception {
        // Each failed reply must reach onFailed with its own message, in call order. For the
        // order: code 0, code 1 without the needed fields, and an HTTP error. For the login: a uid
        // with no token, code 2, and an HTTP error. Login success must never fire.
        final List<String> failures = new ArrayList<>();
        PayNotifier pay = new PayNotifier() {
            public void onSuccess(String orderId, String platformOrderId, String message) {
            }

            public void onCancel(String orderId) {
            }

            public void onFailed(String orderId, String code, String msg) {
                failures.add(orderId + ":" + msg);
            }
        };
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp1");
        CreateOrderCallback created = new CreateOrderCallback(OrderManager.getInstance(), order, null, null, pay);
        created.onSuccessCall(new JSONObject("{\"code\":0}"));
        created.onSuccessCall(new JSONObject("{\"code\":1,\"data\":{\"orderID\":\"SY9\"}}"));
        created.onErrorCall("x");

        LoginNotifier login = new LoginNotifier() {
            public void onSuccess(String uid, String sid) {
                failures.add("ok " + uid);
            }

            public void onCancel() {
            }

            public void onFailed(String code, String msg) {
                failures.add(msg);
            }
        };
        LoginCallback logged = new LoginCallback(LoginManager.getInstance(), login);
        logged.onSuccessCall(new JSONObject("{\"code\":1,\"data\":{\"uid\":\"u1\"}}"));
        logged.onSuccessCall(new JSONObject("{\"code\":2,\"data\":{\"uid\":\"u1\",\"token\":\"t\"}}"));
        logged.onErrorCall("x");
        assertArrayEquals(new String[]{"cp1:create order fail", "cp1:order back params error", "cp1:http call error",
                "uid or token is none", "back params error", "http call error"}, failures.toArray());
        assertFalse(failures.contains("ok u1"));
    }
}
