/*
 * Pays for an order with WeChat in two steps. wechatPayUnifyOrder posts a signed XML order to the
 * unified-order endpoint and parses the XML reply. On success, pay signs a PayReq for the returned
 * prepay_id and hands it to WeChat. WeChat delivers the outcome to WXPayEntryActivity, which
 * routes it through handleIntent to onPayResp. payListener holds a single pending listener, so a
 * newer payment replaces the previous one's.
 */
package com.priratix.ptudashi.loginAndVip.wechatpay;

import android.app.Activity;
import android.content.Intent;

import com.priratix.ptudashi.loginAndVip.MD5Util;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;

/**
 * 微信支付：统一下单，再由微信完成支付；支付结果由 WXPayEntryActivity 交给 onPayResp
 */
public class WechatPayTools {

    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    /**
     * Captures a flat tag's name and text, with an optional CDATA wrapper. For example,
     * <return_code><![CDATA[SUCCESS]]></return_code> gives return_code=SUCCESS. Text containing <
     * or ] does not match, and the outer xml element never matches because it contains tags.
     */
    private static final Pattern XML_FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?([^<\\]]*)(?:]]>)?</\\1>");

    /**
     * Set by each order and used later by handleIntent.
     */
    private static IWXAPI api;
    /**
     * Written on the OkHttp thread inside pay and read on the main thread in onPayResp, hence
     * volatile.
     */
    private static volatile OnRequestListener payListener;

    public static void wechatPayUnifyOrder(Activity activity, String appId, String mchId, String apiKey,
                                           WechatModel model, OnRequestListener listener) {
        // A new api is registered for each order, replacing the one that handleIntent uses.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        api.registerApp(appId);

        // TreeMap keeps keys sorted, which fixes both the signature order and the XML element
        // order.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", appId);
        params.put("mch_id", mchId);
        params.put("nonce_str", nonce());
        params.put("body", model.getBody());
        params.put("attach", model.getAttach());
        params.put("out_trade_no", model.getOutTradeNo());
        params.put("total_fee", model.getTotalFee());
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", model.getNotifyUrl());
        params.put("trade_type", "APP");
        // sign runs before put, so the signature covers every field except sign itself.
        params.put("sign", sign(params, apiKey));
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> param : params.entrySet()) {
            xml.append('<').append(param.getKey()).append("><![CDATA[").append(param.getValue())
                    .append("]]></").append(param.getKey()).append('>');
        }
        xml.append("</xml>");

        Request request = new Request.Builder().url(UNIFIED_ORDER_URL)
                .post(RequestBody.create(xml.toString(), MediaType.get("text/xml; charset=utf-8")))
                .build();
        // Both callbacks run on an OkHttp background thread, so the listener is called off the
        // main thread.
        RxHttpPlugins.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onCallback(-1, "下单失败，请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Map<String, String> result = new TreeMap<>();
                Matcher field = XML_FIELD.matcher(response.body().string());
                while (field.find()) {
                    result.put(field.group(1), field.group(2));
                }
                // Both return_code and result_code must be SUCCESS before paying.
                if ("SUCCESS".equals(result.get("return_code")) && "SUCCESS".equals(result.get("result_code"))) {
                    pay(appId, mchId, apiKey, result.get("prepay_id"), listener);
                } else {
                    // err_code_des is preferred over return_msg; if neither is present, a generic
                    // text is used.
                    String msg = result.containsKey("err_code_des") ? result.get("err_code_des") : result.get("return_msg");
                    listener.onCallback(-1, msg == null ? "下单失败，请重试" : msg);
                }
            }
        });
    }

    /** 让微信支付已下单的 prepayId */
    private static void pay(String appId, String mchId, String apiKey, String prepayId, OnRequestListener listener) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = mchId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonce();
        // The timestamp is in seconds; for example, 1234567 ms gives "1234".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("package", req.packageValue);
        params.put("noncestr", req.nonceStr);
        params.put("timestamp", req.timeStamp);
        req.sign = sign(params, apiKey);
        // Stored just before sending, replacing any listener still pending.
        payListener = listener;
        api.sendReq(req);
    }

    public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Does nothing until an order has created api in this process.
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }

    /** 微信的支付结果 */
    public static void onPayResp(BaseResp resp) {
        OnRequestListener listener = payListener;
        // Cleared first so that one reply notifies at most once; a reply with no pending listener
        // is ignored.
        payListener = null;
        if (listener == null) {
            return;
        }
        int code = resp.errCode;
        String msg = code == BaseResp.ErrCode.ERR_OK ? "支付成功"
                : code == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败";
        // Posted to an IO thread so payment results, like ordering errors, arrive off the main
        // thread.
        Schedulers.io().scheduleDirect(() -> listener.onCallback(code, msg));
    }

    /** 微信支付的签名：参数按名排序，拼上 key 后 MD5 转大写 */
    private static String sign(Map<String, String> params, String apiKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null or empty values are skipped. For example, {a=1, b=, c=3} with key K hashes
            // "a=1&c=3&key=K", and the result is uppercased.
            if (param.getValue() != null && !param.getValue().isEmpty()) {
                text.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        return MD5Util.md5(text.append("key=").append(apiKey).toString()).toUpperCase();
    }

    private static String nonce() {
        // A random UUID without dashes, giving 32 hex chars.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
