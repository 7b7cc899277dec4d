/*
 * code is -1 when ordering fails; otherwise it is WeChat's errCode.
 */
package com.priratix.ptudashi.loginAndVip.wechatpay;

/**
 * 微信支付的结果：code 0 为支付成功，在子线程回调
 */
public interface OnRequestListener {
    void onCallback(int code, String msg);
}
