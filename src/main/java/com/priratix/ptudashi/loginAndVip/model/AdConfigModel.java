/*
 * A response that Gson parses only for its code field.
 */
package com.priratix.ptudashi.loginAndVip.model;

/**
 * 只读取返回码的接口返回
 */
public class AdConfigModel {

    private int code;

    public int getCode() {
        return code;
    }
}
