/*
 * Carries thirteen role fields, each set by its own setter with no check. Strings start as null,
 * and roleLevel and power start as 0, until they are set.
 */
package com.bribenex.sdk;

/**
 * The game's role, as it reports it through UploadRoleInfo.
 */
public class PlayerParams {
    private String type;
    private String serverId;
    private String serverName;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String deviceId;
    private String deviceInfo;
    private String channel;
    private String partyName;
    /**
     * The role's creation time is kept as text, not as a number.
     */
    private String roleCTime;
    /**
     * A long, so power values beyond the int range still fit.
     */
    private long power;
    /**
     * Kept as text, so it passes through without any numeric conversion.
     */
    private String balance;

    public void setType(String type) {
        this.type = type;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
