/*
 * Stand-in for the channel SDK's account service (a sign-in service is not rebuilt): init, login,
 * logout, account switch, role report, exit dialog and the lifecycle calls. Answers go to the one
 * listener given at init: login gives a uid from ANDROID_ID and a fresh token; an account switch,
 * started by the channel's own UI and here by the host's code alone, gives a new uid and token.
 */
package com.lmyhxiaomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.lmyhxiaomi.entity.GameRoleInfo;

import java.util.UUID;

public class Sdk {

    public interface Listener {

        void onLogin(String uid, String token);

        void onSwitchAccount(String uid, String token);

        void onLogout();

        void onExit();

        void onPay(String cpOrderID, boolean paid);
    }

    private static final Sdk instance = new Sdk();
    Listener listener;
    private int switches;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean isLandscape, Listener listener) {
        Log.i("Channel", "init landscape=" + isLandscape);
        this.listener = listener;
    }

    public void login(Activity activity) {
        listener.onLogin(deviceUid(activity), newToken());
    }

    /**
     * The channel's own account-switch UI; only the host's code calls it.
     */
    public void switchAccount(Activity activity) {
        listener.onSwitchAccount(deviceUid(activity) + "_" + (++switches), newToken());
    }

    public void logout(Activity activity) {
        listener.onLogout();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i("Channel", "role create=" + isCreate + " " + roleInfo);
    }

    public boolean isShowExitDialog() {
        return true;
    }

    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // The lifecycle calls that the game hands on; this stand-in has nothing to do with them.
    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private static String deviceUid(Activity activity) {
        return "mi" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
