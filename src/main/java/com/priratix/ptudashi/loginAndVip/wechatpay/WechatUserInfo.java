package com.priratix.ptudashi.loginAndVip.wechatpay;

/**
 * 微信 sns/userinfo 的返回；出错时只有 errcode
 */
public class WechatUserInfo {
    public String openid;
    public String nickname;
    public String errcode;
}
