/*
 * One membership product parsed from the price response. Prices stay strings, so any arithmetic on
 * them must parse them first.
 */
package com.priratix.ptudashi.loginAndVip.model;

/**
 * 会员商品
 */
public class VipGoodsModel {

    private String productName;
    private String productPrice;
    private String productOriginalPrice;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }
}
