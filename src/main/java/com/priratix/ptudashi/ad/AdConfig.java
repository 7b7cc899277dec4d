/*
 * One mutable static flag that decides whether ads are shown.
 */
package com.priratix.ptudashi.ad;

public class AdConfig {

    /** 是否显示广告；开通会员后关闭 */
    public static boolean isShowAd = true;
}
