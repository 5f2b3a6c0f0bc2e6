/*
 * Describes the signed-in user as sent by the server. MinePresenter does not read this bean: it
 * reads the phone, VIP flag and VIP end from the stored preference keys.
 */
package com.fensarel.safeguard.app.net.bean;

import java.io.Serializable;

/**
 * The signed-in user. isVip is 1 for a VIP; expireTime is the VIP end in milliseconds.
 */
public class UserBean implements Serializable {

    private String userId;
    private String phone;
    private int isVip;
    /**
     * A long because millisecond times exceed the int range. MinePresenter.getVipTime returns the
     * stored copy, or 0 when none is stored.
     */
    private long expireTime;

    public UserBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
