/*
 * Runs WeChat authorization. init creates the shared instance, and wechatLogin stores the callback
 * and sends an auth request. The reply comes back through WXEntryActivity, which calls
 * handleIntent, which in turn reaches onResp. Only one callback is held, so a second login started
 * before a reply replaces the first.
 */
package com.priratix.ptudashi.loginAndVip;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：拉起微信授权，微信把结果交给 WXEntryActivity，再由它交给 onResp
 */
public class WechatLogin {

    /**
     * Stays null until init is called, so getInstance returns null before that.
     */
    private static WechatLogin instance;

    private final IWXAPI api;
    private WechatLoginResultCallBack callBack;

    public interface WechatLoginResultCallBack {
        void onSuccess(String code);

        void onError();

        void onCancel();
    }

    private WechatLogin(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        instance = new WechatLogin(context, appId);
    }

    public static WechatLogin getInstance() {
        return instance;
    }

    public void wechatLogin(WechatLoginResultCallBack callBack) {
        this.callBack = callBack;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is the current time in milliseconds, as text.
        req.state = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /** 微信的授权结果 */
    public void onResp(BaseResp resp) {
        WechatLoginResultCallBack callBack = this.callBack;
        // The callback is cleared before dispatch, so each stored callback fires at most once and
        // a late duplicate reply is ignored.
        this.callBack = null;
        if (callBack == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a successful reply is cast to SendAuth.Resp to read the auth code.
            callBack.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callBack.onCancel();
        } else {
            callBack.onError();
        }
    }
}
