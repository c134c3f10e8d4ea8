/*
 * Stand-in for the channel SDK's role entity (the channel SDK is not here); toString shows what
 * arrived, for the channel's log.
 */
package com.lmyhxiaomi.entity;

public class GameRoleInfo {

    private String friendlist;
    private String gameBalance;
    private String gameRoleGender;
    private String gameRoleID;
    private String gameRoleName;
    private String gameRolePower;
    private String gameUserLevel;
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    private String profession;
    private String professionId;
    private String roleCreateTime;
    private String serverID;
    private String serverName;
    private String vipLevel;

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        return "friendlist=" + friendlist + " "
                + "gameBalance=" + gameBalance + " "
                + "gameRoleGender=" + gameRoleGender + " "
                + "gameRoleID=" + gameRoleID + " "
                + "gameRoleName=" + gameRoleName + " "
                + "gameRolePower=" + gameRolePower + " "
                + "gameUserLevel=" + gameUserLevel + " "
                + "partyId=" + partyId + " "
                + "partyName=" + partyName + " "
                + "partyRoleId=" + partyRoleId + " "
                + "partyRoleName=" + partyRoleName + " "
                + "profession=" + profession + " "
                + "professionId=" + professionId + " "
                + "roleCreateTime=" + roleCreateTime + " "
                + "serverID=" + serverID + " "
                + "serverName=" + serverName + " "
                + "vipLevel=" + vipLevel;
    }
}
