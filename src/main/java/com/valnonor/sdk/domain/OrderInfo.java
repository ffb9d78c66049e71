/*
 * A mutable order that the game fills through setters and passes whole to ValnonorSDKManager.pay.
 * pay sends it to quick pay and hands the same object to PayDialog when quick pay does not
 * succeed. Every field is a String, including the price.
 */
package com.valnonor.sdk.domain;

/**
 * 订单信息，由游戏填写
 */
public class OrderInfo {
    private String productName;
    private String productDesc;
    private String attach;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    // 金额（元），最多两位小数
    private String price;
    /**
     * The game's own order id. The example builds it from "game" and the current time in
     * milliseconds.
     */
    private String orderid;
    /**
     * Filled in by the game; the example leaves it empty.
     */
    private String sign;

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getAttach() { return attach; }
    public void setAttach(String attach) { this.attach = attach; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
