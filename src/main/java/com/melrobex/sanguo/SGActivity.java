/*
 * Bridges the Cocos2d-x Lua game to SuperSYSDK for account and payment calls. Lua calls the public
 * static methods, which post SDK work to the UI thread, and SDK notifiers answer back by calling
 * stored Lua function handles on the GL thread. The one live instance sits in a static field, so
 * every static entry point returns early without it, and most also wait until the SDK has reported
 * init success. onCreate starts SDK init and checks two runtime permissions, and only after both
 * are granted does initQk register the login, switch, logout, exit and pay notifiers. A Lua handle
 * above zero means one is pending; one-shot handles are released after use and reset.
 */
package com.melrobex.sanguo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.notifier.ExitNotifier;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.notifier.SwitchAccountNotifier;
import com.melrobex.entity.GameInfo;
import com.melrobex.entity.PayConfig;
import com.melrobex.util.ToastTool;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SGActivity extends Cocos2dxActivity {

    /**
     * Passed with KEY to SuperSYSDK.init in onCreate.
     */
    private static final String CODE = "YOUR_PRODUCT_CODE";
    private static final String KEY = "YOUR_PRODUCT_KEY";
    /**
     * Set in onCreate and cleared in onDestroy; the static methods reach the activity through it
     * and do nothing while it is null.
     */
    private static SGActivity activity;
    /**
     * Used only by pay, to turn the order JSON from Lua into a PayConfig.
     */
    private static Gson gson = new Gson();
    /**
     * Lua handles saved until the matching SDK event arrives; -1 means none is pending, and every
     * use first tests for a value greater than zero.
     */
    private static int initCallBack = -1;
    private static int loginCallBack = -1;
    private static int logoutCallBack = -1;
    private static int payCallBack = -1;
    private static int toExitCallBack = -1;
    /**
     * Account pair from a switch-account event, held so the next userLogin can answer Lua without
     * opening the SDK login; cleared when consumed or when a normal login succeeds.
     */
    private static String myUid;
    private static String myToken;
    /**
     * Set by the init notifier's success; most static entry points refuse to act until it is true.
     */
    private boolean isInit = false;
    private boolean isLandscape = true;
    /**
     * Set when initQk runs, that is after both permissions are granted; sdkInitedCall requires it
     * as well as isInit.
     */
    private boolean isPermitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first so the static entry points can reach this instance.
        activity = this;
        //实现屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        //设置SDK横屏
        SuperSYSDK.getInstance().setIsLandScape(isLandscape);
        // Fills GameInfo, which getGameInfo later reads for the channel, device and version
        // fields.
        GameInfo.getInstance().initGameInfo(this, ".melrobex");
        // SDKManager receives each lifecycle callback of this activity, starting here.
        SDKManager.getInstance().onCreate(this);

        // Both permissions must be granted before initQk runs; otherwise they are requested with
        // request code 1, whose answer arrives in onRequestPermissionsResult. Any exception from
        // the check also falls back to requesting them.
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initQk();
            } else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } catch (Exception e) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // The init notifier is set before init is called below.
        SuperSYSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                isInit = true;
                // A handle stored by sdkInitedCall is answered once here, when the permissions are
                // already granted, and reset to -1; otherwise initQk answers it once they are.
                if (isPermitted && initCallBack > 0) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(initCallBack, "");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(initCallBack);
                            initCallBack = -1;
                        }
                    });
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Init failure closes the app through exit, which calls the Lua logout handler
                // first if one is set.
                exit();
            }

        });
        SuperSYSDK.getInstance().init(this, CODE, KEY);
    }

    /**
     * Reads both results, READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE as listed in the request:
     * both granted continues to initQk; anything else, an interrupted request's empty results
     * included, shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            initQk();
        } else
            requestPermission();
    }

    /**
     * Offers two choices: open this app's system settings page with request code 1000, whose
     * return onActivityResult handles by checking permissions again, or exit the app. The dialog
     * keeps coming back until both permissions are granted or the user exits.
     */
    private void requestPermission() {
        Log.e("Unity", "onRequestPermissionsResult Fail");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u6743\u9650\u8bbe\u7f6e");
        builder.setMessage("\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u5e94\u7528\u6240\u9700\u6743\u9650");
        builder.setPositiveButton("\u524d\u5f80\u5e94\u7528\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1000);
            }
        });
        builder.setNegativeButton("\u9000\u51fa\u5e94\u7528", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit();
            }
        });
        builder.show();
    }

    /**
     * Registers every account and payment notifier and marks isPermitted. It can run more than
     * once, for example after returning from the settings page, and each call sets the notifiers
     * again.
     */
    private void initQk() {
        isPermitted = true;
        SuperSYSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(String uid, String sid) {
                // Clears any pending switch-account pair so a later userLogin asks the SDK instead
                // of replaying an older account, then sends "uid;sid" to Lua, so uid 42 and sid
                // abc give "42;abc".
                myUid = null;
                myToken = null;
                final String pms = uid + ";" + sid;
                SGActivity.this.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // loginCallBack is the handle set by userLogin; it is freed and reset to
                        // -1 after this single call.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallBack, pms);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallBack);
                        loginCallBack = -1;
                    }
                });
            }

            @Override
            public void onCancel() {
                ToastTool.show(activity, "\u60a8\u5df2\u53d6\u6d88\u8d26\u53f7\u767b\u5f55");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastTool.show(activity, "\u60a8\u7684\u8d26\u6237\u767b\u5f55\u5931\u8d25");
            }

        });
        SuperSYSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(String uid, String sid) {
                // The new account is stored rather than sent to Lua: the Lua logout handler is
                // called here, and the next userLogin hands over this pair directly.
                myUid = uid;
                myToken = sid;
                if (logoutCallBack > 0)
                    SGActivity.this.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutCallBack, "");
                        }
                    });
            }

            @Override
            public void onCancel() {
                ToastTool.show(activity, "\u60a8\u5df2\u53d6\u6d88\u8d26\u53f7\u5207\u6362");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastTool.show(activity, "\u5207\u6362\u8d26\u53f7\u5931\u8d25");
            }

        });
        SuperSYSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                // The logout handle is not released, so it fires on every logout, switch and exit
                // while it stays set.
                if (logoutCallBack > 0) {
                    SGActivity.this.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutCallBack, "");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String code, String msg) {
            }

        });
        // A successful SDK exit flow shuts the app down through exit; failure leaves it running.
        SuperSYSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                exit();
            }

            @Override
            public void onFailed(String code, String msg) {
            }

        });
        SuperSYSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String platformOrderId, String message) {
                // Answers the handle from setPayCallback once with an empty string and frees it;
                // the reset value 0 also fails the greater-than-zero test, so a second success
                // does nothing until a new handle is set.
                if (payCallBack > 0) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallBack, "");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallBack);
                            payCallBack = 0;
                        }
                    });
                }
            }

            @Override
            public void onCancel(String orderId) {
                ToastTool.show(activity, "\u60a8\u5df2\u53d6\u6d88\u5f53\u524d\u652f\u4ed8");
            }

            @Override
            public void onFailed(String orderId, String code, String msg) {
                // A code containing PAY_FINISH in any letter case shows no toast, and a null code
                // always shows it. Upper-casing with Locale.ENGLISH keeps the match independent of
                // the device locale, such as Turkish dotted i.
                if (code == null || !code.toUpperCase(Locale.ENGLISH).contains("PAY_FINISH")) {
                    ToastTool.show(activity, "\u5f53\u524d\u652f\u4ed8\u5931\u8d25");
                }
            }
        });

        // Covers init that succeeded before permissions were granted: a handle stored by
        // sdkInitedCall in that gap is answered here, since the init notifier has already fired.
        if (isInit) {
            if (initCallBack > 0) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(initCallBack, "");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(initCallBack);
                        initCallBack = -1;
                    }
                });
            }
        }
    }

    /**
     * Lua asks to be told when the SDK is ready. While init or permissions are pending the handle
     * is stored, replacing any earlier one, and answered later by the init notifier or initQk;
     * otherwise it is called at once on the GL thread and released without touching initCallBack.
     */
    public static void sdkInitedCall(final int luaFunc) {
        if (activity == null)
            return;
        if (!activity.isInit || !activity.isPermitted) {
            initCallBack = luaFunc;
        } else {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, "");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                }
            });
        }
    }

    /**
     * Ignored until init succeeds. A pair stored by a switch-account event is replayed at once as
     * "uid;sid" and cleared, so it is used only once; otherwise the SDK login opens on the UI
     * thread and the login notifier answers loginCallBack.
     */
    public static void userLogin(int callBack, boolean isFast) {
        if (activity == null)
            return;
        else if (!activity.isInit)
            return;

        // Set before either branch, because both the replay below and the login notifier call
        // loginCallBack.
        loginCallBack = callBack;
        if (myUid != null && myToken != null) {
            final String pms = myUid + ";" + myToken;
            myUid = null;
            myToken = null;
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallBack, pms);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallBack);
                    loginCallBack = -1;
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SuperSYSDK.getInstance().login(activity);
                }
            });
        }
    }

    /**
     * The logout result reaches Lua through the logout notifier and logoutCallBack, not through a
     * return value.
     */
    public static void userLogout() {
        if (activity == null)
            return;
        else if (!activity.isInit)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuperSYSDK.getInstance().logout(activity);
            }
        });
    }

    /**
     * str is the order JSON parsed by pay; the work moves to the UI thread, and the outcome comes
     * back through the pay notifier and the handle from setPayCallback.
     */
    public static void userRecharge(final String str, final String roleName, final String serverId, final String serverName, final String vipLevel, final int gold, final int roleId, final int level) {
        if (activity == null)
            return;
        else if (!activity.isInit)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.pay(str, roleName, serverId, serverName, vipLevel, gold, roleId, level);
            }
        });
    }

    /**
     * Setting a different handle while one is pending frees the old one first; passing the same
     * handle again keeps it as it is.
     */
    public static void setPayCallback(int callBack) {
        if (activity == null)
            return;
        else if (!activity.isInit)
            return;

        if (payCallBack > 0) {
            if (payCallBack != callBack)
                Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallBack);
        }
        payCallBack = callBack;
    }

    /**
     * Kept for the app's lifetime and reused by the logout, switch-account and exit paths, which
     * call it without releasing it.
     */
    public static void setLogoutCallback(int callback) {
        if (activity == null)
            return;
        else if (!activity.isInit)
            return;

        logoutCallBack = callback;
    }

    /**
     * Reports role data to the SDK on the UI thread. Empty strings become defaults, "1" for names,
     * ids, server name and level and "0" for vip, and negative gold becomes "0", so serverID 7
     * with roleGold -5 gives "7" and "0".
     */
    public static void submitData(final String roleId, final String roleName, final String roleLevel, final String serverName, final String vipLevel, int type, int roleGold, int serverID, int level) {
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();

                gameRoleInfo.setServerID(serverID + "");
                gameRoleInfo.setServerName(TextUtils.isEmpty(serverName) ? "1" : serverName);
                gameRoleInfo.setGameRoleName(TextUtils.isEmpty(roleName) ? "1" : roleName);
                gameRoleInfo.setGameRoleID(TextUtils.isEmpty(roleId) ? "1" : roleId);
                gameRoleInfo.setGameBalance(roleGold < 0 ? "0" : roleGold + "");
                gameRoleInfo.setVipLevel(TextUtils.isEmpty(vipLevel) ? "0" : vipLevel);
                gameRoleInfo.setGameUserLevel(TextUtils.isEmpty(roleLevel) ? "1" : roleLevel);
                gameRoleInfo.setPartyName("");
                gameRoleInfo.setRoleCreateTime("1563417293");
                gameRoleInfo.setPartyId("0");
                gameRoleInfo.setGameRoleGender("");
                gameRoleInfo.setGameRolePower("0");
                gameRoleInfo.setPartyRoleId(TextUtils.isEmpty(roleId) ? "1" : roleId);
                gameRoleInfo.setPartyRoleName(TextUtils.isEmpty(roleName) ? "1" : roleName);
                gameRoleInfo.setProfessionId("0");
                gameRoleInfo.setProfession("");
                gameRoleInfo.setFriendlist("");

                // Types 1 and 2 send nothing, 4 sends once with false, and 3 sends with true then
                // false, adding one more true call when roleLevel is exactly "1".
                switch (type) {
                    case 1:
                    case 2:
                        break;
                    case 3:
                        if ("1".equals(roleLevel))
                            SuperSYSDK.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                        SuperSYSDK.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                        SuperSYSDK.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                        break;
                    case 4:
                        SuperSYSDK.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                        break;
                }
            }
        });
    }

    /**
     * Returns channel, device and version details to Lua as one JSON object with keys channel,
     * macAddr, androidId, model, versionName and versionCode. It runs on the caller's thread,
     * checks neither activity nor isInit, and answers and releases the handle at once.
     */
    public static void getGameInfo(final int callBack) {
        String channel = GameInfo.getInstance().getGameChannel();
        String macAddr = GameInfo.getInstance().getMacAddr();
        String devId = GameInfo.getInstance().getAndroidId();
        String model = GameInfo.getInstance().getModel();
        String verName = GameInfo.getInstance().getVersionName();
        String verCode = GameInfo.getInstance().getVersionCode();
        JSONObject json = new JSONObject();
        // A null value leaves its key out of the JSON; a JSONException is only logged, so Lua
        // still gets the fields added before it.
        try {
            json.put("channel", channel);
            json.put("macAddr", macAddr);
            json.put("androidId", devId);
            json.put("model", model);
            json.put("versionName", verName);
            json.put("versionCode", verCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBack, json.toString());
        Cocos2dxLuaJavaBridge.releaseLuaFunction(callBack);
    }

    /**
     * Ignored until init succeeds. When isShowExitDialog is true the SDK exit is opened and the
     * Lua handle is only released, not called, leaving shutdown to the exit notifier; otherwise
     * the handle is called with an empty string and then released.
     */
    public static void toExitGame(int callBack) {
        if (activity == null)
            return;
        else if (!activity.isInit)
            return;

        toExitCallBack = callBack;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SuperSYSDK.getInstance().isShowExitDialog()) {
                    SuperSYSDK.getInstance().exit(activity);
                    if (toExitCallBack <= 0)
                        return;
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(toExitCallBack);
                            toExitCallBack = -1;
                        }
                    });
                } else {
                    if (toExitCallBack <= 0)
                        return;
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(toExitCallBack, "");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(toExitCallBack);
                            toExitCallBack = -1;
                        }
                    });
                }
            }
        });
    }

    /**
     * Shuts down straight away through exit on the UI thread, without going through the SDK and
     * without an init check.
     */
    public static void exitGame() {
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.exit();
            }
        });
    }

    /**
     * Builds an SDK order from the JSON config. Types 1 and 2 use a fixed goods name with count 1,
     * type 3 uses another name and takes count from getNeedGold, and other types keep the config's
     * describe text; type 3 with needGold 60 gives count 60, while the amount always comes from
     * getNeedRMB.
     */
    private void pay(String str, String roleName, String serverId, String serverName, String vipLevel, int gold, int roleId, int level) {
        PayConfig payConfig = gson.fromJson(str, PayConfig.class);

        String goodsName = payConfig.getDescribe();
        int type = payConfig.getConfigType();
        int count = 1;
        switch (type) {
            case 1:
                goodsName = "\u6708\u5361";
                break;
            case 2:
                goodsName = "\u81f3\u5c0a\u5361";
                break;
            case 3:
                count = payConfig.getNeedGold();
                goodsName = "\u94bb\u77f3";
                break;
            default:
                break;
        }

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverId);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setGameRoleName(roleName);
        // Role id, level and vip are turned into strings, so roleId 9 and level 30 give "9" and
        // "30".
        gameRoleInfo.setGameRoleID(roleId + "");
        gameRoleInfo.setGameUserLevel(level + "");
        gameRoleInfo.setVipLevel(vipLevel + "");
        gameRoleInfo.setGameBalance("0");
        gameRoleInfo.setPartyName("");
        gameRoleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000 + "");

        OrderInfo orderInfo = new OrderInfo();
        // The order id is the current time in milliseconds, so two orders placed within one second
        // get different ids.
        orderInfo.setCpOrderID(System.currentTimeMillis() + "");
        orderInfo.setGoodsName(goodsName);
        orderInfo.setCount(count);
        orderInfo.setAmount(payConfig.getNeedRMB());
        orderInfo.setGoodsID(payConfig.getConfigId() + "");
        orderInfo.setGoodsDesc("\u8d2d\u4e70" + goodsName);
        // Joins server, role and config ids with colons, so server "s1", role 9 and config 3 give
        // "s1:9:3".
        orderInfo.setExtrasParams(serverId + ":" + roleId + ":" + payConfig.getConfigId());

        SuperSYSDK.getInstance().pay(activity, orderInfo, gameRoleInfo);
    }

    /**
     * With a Lua logout handler, it is called on the GL thread and the process ends inside that
     * same task, after Lua returns; without one, finish and System.exit(0) run at once on the
     * current thread.
     */
    private void exit() {
        if (logoutCallBack > 0) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutCallBack, "");
                    finish();
                    System.exit(0);
                }
            });
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Each lifecycle method calls the base class first and then passes the event to SDKManager.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy(this);
        // Cleared after forwarding so the static entry points stop reaching a destroyed activity.
        activity = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);

        // 1000 is the request code requestPermission uses for the settings page; both permissions
        // are checked again on return, and the dialog comes back while either one is missing.
        if (requestCode == 1000) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initQk();
            } else {
                requestPermission();
            }
        }
    }

}
