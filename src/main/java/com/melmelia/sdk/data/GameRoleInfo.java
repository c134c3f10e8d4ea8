/*
 * Holds the role data as a plain bag of strings with no checks or defaults, so unset fields stay
 * null. SuperSYSDK.setGameRoleInfo converts it with PayStarter.toChannelRole for the channel, and
 * SwPayStarter takes the role name from it for the SW pay dialog.
 */
package com.melmelia.sdk.data;

/**
 * The game's role data, reported to the channel and sent with each order. The level is one field,
 * written as the user level and read as the role level.
 */
public class GameRoleInfo {

    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    /**
     * Held as a string, so any number format the game uses is passed on unchanged.
     */
    private String gameBalance;
    private String vipLevel;
    /**
     * No setGameRoleLevel exists; setGameUserLevel is the only writer of this field.
     */
    private String gameRoleLevel;
    private String partyName;
    /**
     * Stored as given; no time format is checked or converted here.
     */
    private String roleCreateTime;
    private String partyId;
    private String gameRoleGender;
    private String gameRolePower;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    /**
     * A single string rather than a list, so any list format is up to the game and the receiver.
     */
    private String friendlist;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    /**
     * SwPayStarter shows this name in the SW pay dialog, where null is passed through as null.
     */
    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public String getGameBalance() {
        return gameBalance;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * A value given here is what getGameRoleLevel returns, for example "30" set here reads back as
     * "30".
     */
    public void setGameUserLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfession() {
        return profession;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public String getFriendlist() {
        return friendlist;
    }
}
