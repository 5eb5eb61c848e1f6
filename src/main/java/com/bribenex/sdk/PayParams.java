/*
 * A mutable bean filled field by field before a pay call. Strings default to null, and buyNum,
 * roleLevel and vipLevel default to 0, until their setters run. Nothing here validates or links
 * the values.
 */
package com.bribenex.sdk;

/**
 * One purchase as the game asks for it; HQPaySDK.pay reads the product, price, role, order and extension.
 */
public class PayParams {
    private String productId;
    private String productName;
    /**
     * A count kept as an int; it stays 0 if the game never sets it.
     */
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String partyName;
    /**
     * roleLevel and vipLevel are ints and read 0 when the game never sets them.
     */
    private int roleLevel;
    private int vipLevel;
    /**
     * Kept as a String, so the price passes through exactly as the game wrote it, with no parsing
     * or rounding here.
     */
    private String price;
    private String orderId;
    /**
     * Also kept as text; no arithmetic is done with it in this class.
     */
    private String exchangeRate;
    private String channel;
    /**
     * Opaque text the game attaches; this class only stores it and hands it back.
     */
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
