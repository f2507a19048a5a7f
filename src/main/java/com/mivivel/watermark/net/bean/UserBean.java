package com.mivivel.watermark.net.bean;

/**
 * The user's account data: isMySelfUse 0 means the account is in use on another device, isVip 1
 * means VIP, cost is the count of uses left, expireTime the VIP expiry.
 */
public class UserBean {

    private int isMySelfUse;
    private String userId;
    private int isVip;
    private int cost;
    private String userName;
    private String phone;
    private long expireTime;

    public UserBean() {
    }

    public int getIsMySelfUse() {
        return isMySelfUse;
    }

    public void setIsMySelfUse(int isMySelfUse) {
        this.isMySelfUse = isMySelfUse;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
