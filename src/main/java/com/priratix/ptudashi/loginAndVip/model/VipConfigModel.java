/*
 * Price-list response: a code, plus the goods list in obj, filled by Gson.
 */
package com.priratix.ptudashi.loginAndVip.model;

import java.util.List;

/**
 * 会员价格接口的返回
 */
public class VipConfigModel {

    private int code;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
