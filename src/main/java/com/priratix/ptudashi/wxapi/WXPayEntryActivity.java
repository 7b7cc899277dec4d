/*
 * Receives WeChat's payment reply and hands it to WechatPayTools, closing immediately without
 * showing any UI.
 */
package com.priratix.ptudashi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.priratix.ptudashi.loginAndVip.wechatpay.WechatPayTools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付的结果由微信送到这里，交给 WechatPayTools
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WechatPayTools ignores the intent if no order has set up its api in this process.
        WechatPayTools.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // onPayResp notifies the pending listener at most once, on an IO thread.
        WechatPayTools.onPayResp(resp);
        finish();
    }
}
