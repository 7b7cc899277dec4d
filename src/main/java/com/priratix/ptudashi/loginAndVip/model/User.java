/*
 * Holds the account that the login response returns in ApiModel.obj and that UserManager stores as
 * JSON. Gson reads and writes fields by their names, so renaming a field changes its stored key
 * and loses that value when reading data saved earlier.
 */
package com.priratix.ptudashi.loginAndVip.model;

/**
 * 用户信息，由服务器返回，保存在本地
 */
public class User {

    private String username;
    /** MD5 后的密码 */
    private String password;
    private String nickName;
    /** "1" 平台账号，"2" 微信账号 */
    private String loginType;
    /** 1 会员，0 普通用户 */
    private int isVip;
    /** 会员类型，见 VipConfig */
    private String vipType;
    /** 会员剩余天数，永久会员为空 */
    private String vipDay;
    private String orderNo;
    /** 支付成功但服务器未能开通会员 */
    private boolean openVipFaild;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Login and password change store the MD5 of the password typed in here before saving the
     * user.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * UserManager.isVip treats only 1 as VIP.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }
}
