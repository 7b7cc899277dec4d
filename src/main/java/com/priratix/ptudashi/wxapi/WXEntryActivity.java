/*
 * Receives WeChat's auth reply and passes it to WechatLogin.handleIntent, which calls onResp here,
 * then closes at once without showing any UI.
 */
package com.priratix.ptudashi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.priratix.ptudashi.loginAndVip.WechatLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信授权的结果由微信送到这里，交给 WechatLogin
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without init there is no instance, so the intent is dropped and onResp is never reached.
        if (WechatLogin.getInstance() != null) {
            WechatLogin.getInstance().handleIntent(getIntent(), this);
        }
        // The screen finishes right after handing off the intent.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Reached only through handleIntent, so the instance exists here.
        WechatLogin.getInstance().onResp(resp);
        finish();
    }
}
