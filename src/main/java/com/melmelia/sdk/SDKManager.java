/*
 * Keeps the game's current activity from its lifecycle calls, hands the other lifecycle calls to
 * the channel SDK, runs tasks on the main thread and holds the uid of the logged-in account.
 */
package com.melmelia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lmyhxiaomi.Sdk;

/**
 * Keeps one shared, lazily created instance per process; getInstance has no locking, so it is
 * meant to be called from one thread, such as the main thread.
 */
public final class SDKManager {

    private static SDKManager instance;

    /**
     * The activity last passed to onCreate, onStart, onRestart, onResume or setActivity.
     * SuperSYSDK's login answers and SwPayStarter read it, so it must be set before either runs.
     */
    private Activity activity;
    /**
     * Cleared to null by SuperSYSDK when the channel reports a logout.
     */
    private String uid;

    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        setActivity(activity);
    }

    public void onStart(Activity activity) {
        setActivity(activity);
    }

    public void onRestart(Activity activity) {
        setActivity(activity);
    }

    public void onResume(Activity activity) {
        setActivity(activity);
    }

    public void onPause(Activity activity) {
        // Pause and stop only go to the channel SDK; the kept activity stays set until it is
        // destroyed.
        Sdk.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // The check compares references, so destroying an older activity after a newer one has
        // resumed leaves the newer one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void runOnMainThread(Runnable runnable) {
        // The runnable is always queued, never run inline, even when the caller is already on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
