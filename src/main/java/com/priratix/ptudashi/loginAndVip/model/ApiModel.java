/*
 * Gson maps the server JSON into this. Callers treat code 200 as success and otherwise show msg.
 */
package com.priratix.ptudashi.loginAndVip.model;

/**
 * 登录、注册等接口的返回：{code, msg, obj}
 */
public class ApiModel {

    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
