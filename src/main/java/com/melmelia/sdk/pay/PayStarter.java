/*
 * Runs on the main thread to hand a created order to the channel SDK. It copies the game's order
 * and role data held by CreateOrderCallback into the channel's own entity types. It then calls
 * Payment.pay with the activity captured when the order was created.
 */
package com.melmelia.sdk.pay;

import com.lmyhxiaomi.Payment;
import com.melmelia.sdk.data.GameRoleInfo;

public final class PayStarter implements Runnable {

    private final CreateOrderCallback callback;
    private final String cpOrderId;

    PayStarter(CreateOrderCallback callback, String cpOrderId) {
        this.callback = callback;
        this.cpOrderId = cpOrderId;
    }

    @Override
    public final void run() {
        com.lmyhxiaomi.entity.OrderInfo orderInfo = new com.lmyhxiaomi.entity.OrderInfo();
        orderInfo.setAmount(callback.orderInfo.getAmount());
        orderInfo.setCallbackUrl(callback.orderInfo.getCallbackUrl());
        orderInfo.setCount(callback.orderInfo.getCount());
        // The channel sees the server-issued order ID as its cpOrderID. The game's own cpOrderID
        // travels in extrasParams, in place of the game's extras value, which is not copied.
        orderInfo.setCpOrderID(cpOrderId);
        orderInfo.setExternalParams(callback.orderInfo.getExternalParams());
        orderInfo.setExtrasParams(callback.orderInfo.getCpOrderID());
        orderInfo.setGoodsDesc(callback.orderInfo.getGoodsDesc());
        orderInfo.setGoodsID(callback.orderInfo.getGoodsID());
        orderInfo.setGoodsName(callback.orderInfo.getGoodsName());
        orderInfo.setPrice(callback.orderInfo.getPrice());
        orderInfo.setQuantifier(callback.orderInfo.getQuantifier());

        com.lmyhxiaomi.entity.GameRoleInfo gameRoleInfo = toChannelRole(callback.roleInfo);

        // This is the same activity that CreateOrderCallback stored in SDKManager just before
        // scheduling this task.
        Payment.getInstance().pay(callback.activity, orderInfo, gameRoleInfo);
    }

    /**
     * Copies the game's role into the channel's role entity, for payment and for the role report.
     */
    public static com.lmyhxiaomi.entity.GameRoleInfo toChannelRole(GameRoleInfo roleInfo) {
        com.lmyhxiaomi.entity.GameRoleInfo gameRoleInfo = new com.lmyhxiaomi.entity.GameRoleInfo();
        // Role fields are copied one by one, including several that createOrder never sent to the
        // server, such as gender, power, profession and creation time.
        gameRoleInfo.setFriendlist(roleInfo.getFriendlist());
        gameRoleInfo.setGameBalance(roleInfo.getGameBalance());
        gameRoleInfo.setGameRoleGender(roleInfo.getGameRoleGender());
        gameRoleInfo.setGameRoleID(roleInfo.getGameRoleID());
        gameRoleInfo.setGameRoleName(roleInfo.getGameRoleName());
        gameRoleInfo.setGameRolePower(roleInfo.getGameRolePower());
        // The game's role level goes into the channel's user-level field.
        gameRoleInfo.setGameUserLevel(roleInfo.getGameRoleLevel());
        gameRoleInfo.setPartyId(roleInfo.getPartyId());
        gameRoleInfo.setPartyName(roleInfo.getPartyName());
        gameRoleInfo.setPartyRoleId(roleInfo.getPartyRoleId());
        gameRoleInfo.setPartyRoleName(roleInfo.getPartyRoleName());
        gameRoleInfo.setProfession(roleInfo.getProfession());
        gameRoleInfo.setProfessionId(roleInfo.getProfessionId());
        gameRoleInfo.setRoleCreateTime(roleInfo.getRoleCreateTime());
        gameRoleInfo.setServerID(roleInfo.getServerID());
        gameRoleInfo.setServerName(roleInfo.getServerName());
        gameRoleInfo.setVipLevel(roleInfo.getVipLevel());
        return gameRoleInfo;
    }
}
