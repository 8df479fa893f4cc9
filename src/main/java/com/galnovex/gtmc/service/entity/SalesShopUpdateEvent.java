/*
 * Carries a shop update as a small value object. Shop id, name and open-community flag are fixed
 * at construction, because they have no setters. The login flag and message can be changed
 * afterwards.
 */
package com.galnovex.gtmc.service.entity;

public class SalesShopUpdateEvent {
    private String shopId;
    private String shopName;
    private boolean isOpenCommunity;
    /**
     * Defaults to false until setLogin is called.
     */
    private boolean isLogin = false;
    /**
     * Starts as an empty string, so getMsg returns "" rather than null unless setMsg is given
     * null.
     */
    private String msg="";

    /**
     * The only constructor. It requires all three shop values, leaving isLogin and msg at their
     * defaults.
     */
    public SalesShopUpdateEvent(String shopId, String shopName, boolean isOpenCommunity) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.isOpenCommunity = isOpenCommunity;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isOpenCommunity() {
        return isOpenCommunity;
    }
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
    public boolean isLogin() {
        return isLogin;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
