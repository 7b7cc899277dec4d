/*
 * Gson target whose field names must match the JSON keys.
 */
package com.priratix.ptudashi.loginAndVip.wechatpay;

/**
 * 微信 sns/oauth2/access_token 的返回
 */
public class WechatLoginModel {
    public String openid;
    public String access_token;
}
