/*
 * Maps server membership-type values to display labels and back with two parallel arrays. Index i
 * of VALUES pairs with index i of LABELS, so both arrays must keep the same length and order.
 */
package com.priratix.ptudashi.loginAndVip;

/**
 * 会员类型：服务器上的值和页面上的名称
 */
public class VipConfig {

    private static final String[] VALUES = {"0", "1", "2"};
    private static final String[] LABELS = {"永久会员", "年度会员", "月度会员"};

    public static String getVipLableByValue(String value) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].equals(value)) {
                return LABELS[i];
            }
        }
        // An unknown or null value, e.g. "3", gives "".
        return "";
    }

    public static String getVipValueByText(String text) {
        for (int i = 0; i < LABELS.length; i++) {
            if (LABELS[i].equals(text)) {
                return VALUES[i];
            }
        }
        return "";
    }
}
