/*
 * Immutable order details for wechatPayUnifyOrder. It sends outTradeNo, totalFee, body, attach and
 * notifyUrl as out_trade_no, total_fee, body, attach and notify_url. sign leaves a null or empty
 * value out of the signature.
 */
package com.priratix.ptudashi.loginAndVip.wechatpay;

/**
 * 微信支付统一下单的订单信息
 */
public class WechatModel {

    private final String outTradeNo;
    /** 金额，单位分 */
    private final String totalFee;
    private final String body;
    private final String attach;
    private final String notifyUrl;

    public WechatModel(String outTradeNo, String totalFee, String body, String attach, String notifyUrl) {
        this.outTradeNo = outTradeNo;
        this.totalFee = totalFee;
        this.body = body;
        this.attach = attach;
        this.notifyUrl = notifyUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getBody() {
        return body;
    }

    public String getAttach() {
        return attach;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
