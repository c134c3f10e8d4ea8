/*
 * The SDK's entry point for the game: keeps the game's notifiers and the landscape flag, loads the
 * settings and starts the channel SDK at init, and turns the channel's answers into the game's
 * notifier calls. Login and account switch are confirmed by the SDK server through LoginManager;
 * payments create a server order through OrderManager first.
 */
package com.melmelia.sdk;

import android.app.Activity;

import com.lmyhxiaomi.Sdk;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.notifier.ExitNotifier;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.notifier.SwitchAccountNotifier;
import com.melmelia.sdk.pay.LoginManager;
import com.melmelia.sdk.pay.OrderManager;
import com.melmelia.sdk.pay.PayStarter;

import java.io.IOException;

/**
 * Keeps one shared, lazily created instance whose getInstance has no locking.
 */
public final class SuperSYSDK {

    private static SuperSYSDK instance;

    /**
     * Read only inside init, so it must be set before init to affect the channel SDK.
     */
    private boolean isLandScape;
    /**
     * Each notifier may be null and is checked before each call made here. ChannelListener reads
     * these fields when an answer arrives, so a notifier set after init still receives later
     * answers.
     */
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private LogoutNotifier logoutNotifier;
    private ExitNotifier exitNotifier;
    private PayNotifier payNotifier;

    public static SuperSYSDK getInstance() {
        if (instance == null) {
            instance = new SuperSYSDK();
        }
        return instance;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    /**
     * Settings load first. If they fail, the channel SDK is never started and onFailed is the only
     * result. Otherwise onSuccess is reported as soon as Sdk.init returns.
     */
    public void init(Activity activity, String productCode, String productKey) {
        try {
            SDKConfig.getInstance().init(activity, productCode, productKey);
        } catch (IOException e) {
            if (initNotifier != null) {
                initNotifier.onFailed("fail", "sdk settings not loaded");
            }
            return;
        }
        Sdk.getInstance().init(activity, isLandScape, new ChannelListener());
        if (initNotifier != null) {
            initNotifier.onSuccess();
        }
    }

    public void login(Activity activity) {
        Sdk.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        Sdk.getInstance().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        // The game's role is converted to the channel's role type before it is reported; isCreate
        // is passed on unchanged.
        Sdk.getInstance().setGameRoleInfo(activity, PayStarter.toChannelRole(roleInfo), isCreate);
    }

    public boolean isShowExitDialog() {
        return Sdk.getInstance().isShowExitDialog();
    }

    public void exit(Activity activity) {
        Sdk.getInstance().exit(activity);
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        // payNotifier is passed as it is at this moment. The later payment answer in onPay instead
        // reads the field when it arrives.
        OrderManager.getInstance().createOrder(activity, orderInfo, roleInfo, payNotifier);
    }

    /**
     * The channel's answers. A payment answer carries the server's order id, which OrderManager
     * maps back to the game's order.
     */
    private final class ChannelListener implements Sdk.Listener {

        @Override
        public void onLogin(String uid, String token) {
            // The uid and token come from the channel and are confirmed by the server. The
            // activity is whatever SDKManager holds at that moment, which is null once the last
            // one was destroyed.
            LoginManager.getInstance().login(SDKManager.getInstance().getActivity(), uid, token, loginNotifier);
        }

        @Override
        public void onSwitchAccount(String uid, String token) {
            // This uses the same server login as onLogin and works because SwitchAccountNotifier
            // extends LoginNotifier; only the notifier that gets the result differs.
            LoginManager.getInstance().login(SDKManager.getInstance().getActivity(), uid, token, switchAccountNotifier);
        }

        @Override
        public void onLogout() {
            // The uid is cleared before the game is told, so a notifier that reads
            // SDKManager.getUid sees null.
            SDKManager.getInstance().setUid(null);
            if (logoutNotifier != null) {
                logoutNotifier.onSuccess();
            }
        }

        @Override
        public void onExit() {
            if (exitNotifier != null) {
                exitNotifier.onSuccess();
            }
        }

        @Override
        public void onPay(String orderID, boolean paid) {
            // The order is removed before anything else. A second answer with the same id, or an
            // id the manager does not know, finds null and is dropped.
            OrderInfo orderInfo = OrderManager.getInstance().removeOrder(orderID);
            // When no pay notifier is set, the order is still removed and the result is lost.
            if (orderInfo == null || payNotifier == null) {
                return;
            }
            // A payment the channel marks as not paid is reported as a cancel; this path never
            // calls onFailed.
            if (paid) {
                payNotifier.onSuccess(orderInfo.getCpOrderID(), orderID, "pay success");
            } else {
                payNotifier.onCancel(orderInfo.getCpOrderID());
            }
        }
    }
}
