/*
 * Keeps one shared instance that signs the channel's account in on the SDK server. login packs
 * product, channel, device and the channel's uid and token into JSON and posts it encrypted and
 * signed, as OrderManager does, to /user/login; LoginCallback handles the reply.
 */
package com.melmelia.sdk.pay;

import android.app.Activity;

import com.lmyhxiaomi.Extend;
import com.melmelia.sdk.SDKConfig;
import com.melmelia.sdk.notifier.LoginNotifier;

import org.json.JSONObject;

public final class LoginManager {

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public final void login(Activity activity, String channelUid, String channelToken, LoginNotifier notifier) {
        try {
            JSONObject json = new JSONObject();
            json.put("ProductCode", SDKConfig.getInstance().getProductCode());
            json.put("channelType", Extend.getInstance().getChannelType() + "");
            json.put("deviceType", SDKConfig.getInstance().getDeviceType());
            json.put("channelUid", channelUid);
            json.put("channelToken", channelToken);
            OrderManager.post(SDKConfig.getInstance().getServerUrl() + "/user/login", json, new LoginCallback(this, notifier));
        } catch (Exception e) {
            e.printStackTrace();
            if (notifier != null) {
                notifier.onFailed("fail", "code exception");
            }
        }
    }
}
