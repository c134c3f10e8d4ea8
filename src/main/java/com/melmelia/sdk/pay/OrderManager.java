/*
 * Keeps one shared instance that creates channel orders and remembers them by the server-issued
 * order ID. createOrder packs product, channel, order and role data into JSON, encrypts and
 * encodes it, signs the encoded text, and posts it to the server's /pay/getOrder endpoint.
 * CreateOrderCallback handles the reply: it calls cacheOrder with the server's ID before starting
 * payment. getOrder and removeOrder later map that ID back to the original OrderInfo. orderInfos
 * holds the data and orderIds the insertion order used for eviction, so the two collections must
 * always change together.
 */
package com.melmelia.sdk.pay;

import android.app.Activity;

import com.lmyhxiaomi.Extend;
import com.melmelia.sdk.SDKConfig;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.crypto.ClassUtils;
import com.melmelia.sdk.crypto.CryptoUtils;
import com.melmelia.sdk.crypto.SignUtils;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.debug.DebugLog;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.notifier.PayNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单管理
 */
public final class OrderManager {

    private static OrderManager instance;
    /**
     * Lazily creates the instance on the first call and returns that same object on every later
     * call.
     */
    public static OrderManager getInstance() {
        if(instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    private OrderManager() {
        orderInfos = new HashMap<>();
        orderIds = new ArrayList<>();
    }

    private Map<String, OrderInfo> orderInfos;
    /**
     * Order IDs, oldest first; index 0 is always the next one evicted.
     */
    private List<String> orderIds;

    /**
     * 缓存订单信息
     * @param orderID
     * @param orderInfo
     */
    public final void cacheOrder(String orderID, OrderInfo orderInfo) {
        // Evicts from the front until at most three IDs remain, so after the add below the cache
        // holds at most four orders. For example, with A, B, C and D cached, A is removed and E is
        // appended, leaving B, C, D and E.
        while (orderIds.size() > 3) { //添加前最多保留三个订单，超出时删除最早的
            removeOrder(orderIds.get(0));
        }
        orderInfos.put(orderID, orderInfo);
        orderIds.add(orderID);
    }

    /**
     * 根据ID获取订单信息
     * @param orderID 订单ID
     * @return  订单信息
     */
    public final OrderInfo getOrder(String orderID) {
        // Returns null for an ID that was never cached or has already been evicted or removed.
        return orderInfos.containsKey(orderID) ? orderInfos.get(orderID) : null;
    }

    /**
     * 删除订单缓存信息
     * @param orderID
     * @return
     */
    public final OrderInfo removeOrder(String orderID) {
        OrderInfo info = null;
        // Removes from both collections only when the map knows the ID, and returns the removed
        // info, or null otherwise.
        if(orderInfos.containsKey(orderID)) {
            orderIds.remove(orderID);
            info = orderInfos.remove(orderID);
        }
        return info;
    }

    /**
     * 创建渠道订单
     * @param activity      Activity对象
     * @param orderInfo     本地订单信息
     * @param roleInfo      游戏角色信息
     * @param notifier      支付通知
     */
    public final void createOrder(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo, PayNotifier notifier) {
        try {
            JSONObject json = new JSONObject();
            json.put("ProductCode", SDKConfig.getInstance().getProductCode());
            json.put("channelType", Extend.getInstance().getChannelType()+"");
            // Sends "1" when the class com.melmelia.sdk.p.SYSWPay is present in this build and "0"
            // otherwise.
            json.put("supportSW", ClassUtils.exists("com.melmelia.sdk.p.SYSWPay") ? "1" : "0");

            // The uid is read from SDKManager, where LoginCallback stores it after a successful
            // login, so login has to finish before orders are created.
            json.put("uid", SDKManager.getInstance().getUid());
            json.put("cpOrderID", orderInfo.getCpOrderID());
            json.put("deviceType", SDKConfig.getInstance().getDeviceType());
            // Numeric fields are sent as text, converted by string concatenation.
            json.put("amount", orderInfo.getAmount()+"");
            json.put("count", orderInfo.getCount()+"");
            json.put("goodsID", orderInfo.getGoodsID());
            json.put("goodsName", orderInfo.getGoodsName());
            json.put("goodsDesc", orderInfo.getGoodsDesc());
            json.put("price", orderInfo.getPrice()+"");
            json.put("callbackUrl", orderInfo.getCallbackUrl());
            json.put("extrasParams", orderInfo.getExtrasParams());
            json.put("quantifier", orderInfo.getQuantifier());
            json.put("externalParams", orderInfo.getExternalParams());
            //角色信息
            json.put("gameRoleID", roleInfo.getGameRoleID());
            json.put("gameRoleLevel", roleInfo.getGameRoleLevel());
            json.put("gameRoleName", roleInfo.getGameRoleName());
            json.put("gameRoleBalance", roleInfo.getGameBalance());
            json.put("partyName", roleInfo.getPartyName());
            json.put("serverID", roleInfo.getServerID());
            json.put("serverName", roleInfo.getServerName());
            json.put("vipLevel", roleInfo.getVipLevel());

            String url = SDKConfig.getInstance().getServerUrl() + "/pay/getOrder";
            // Returns at once; the request runs on a background thread and CreateOrderCallback
            // gets the result on the main thread.
            post(url, json, new CreateOrderCallback(this, orderInfo, activity, roleInfo, notifier));
        } catch (Exception e) {
            // Any exception while building or sending the request, such as one from a null
            // roleInfo, is reported once to the notifier as "code exception".
            e.printStackTrace();

            if(notifier != null) {
                notifier.onFailed(orderInfo.getCpOrderID(), "fail", "code exception");
            }
        }
    }

    /**
     * Encrypts the JSON into data, signs it and posts both to the url; LoginManager sends its
     * requests the same way.
     */
    static void post(String url, JSONObject json, HttpResultCallback callback) {
        String params = json.toString();
        DebugLog.flushIfDebug();

        DebugLog.flushIfDebug();
        // Encrypts the JSON text with the configured key and IV; if encrypt returns null,
        // encryptData stays null and the request is still sent.
        byte[] encrypt = CryptoUtils.encrypt(params, SDKConfig.getInstance().getEncryptKey(), SDKConfig.getInstance().getEncryptIv());
        String encryptData = null;
        if(encrypt != null) {
            encryptData = CryptoUtils.encode(encrypt);
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("data", encryptData);
        // The signature is computed over a map that holds only data; sign is added afterwards,
        // so it is never part of its own input.
        String sign = SignUtils.sign(paramsMap, SDKConfig.getInstance().getSignKey());
        paramsMap.put("sign", sign);

        HttpAsyncUtils.post(url, paramsMap, callback);
    }
}
