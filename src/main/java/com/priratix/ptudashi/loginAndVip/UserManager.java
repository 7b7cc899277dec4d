/*
 * Singleton store for the logged-in user. saveUser writes the user as Gson JSON under key "user"
 * in the private "user" preferences, getCurUser reads it back, and logOut removes it.
 */
package com.priratix.ptudashi.loginAndVip;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.priratix.ptudashi.App;
import com.priratix.ptudashi.loginAndVip.model.User;

/**
 * 当前登录的用户，保存在 SharedPreferences 中，重启后仍在
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Relies on App.onCreate having run, since the context comes from App.
     */
    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        preferences().edit().putString("user", gson.toJson(user)).apply();
    }

    /** 未登录时为 null */
    public User getCurUser() {
        // Each call parses a fresh object, so changes to it only persist after saveUser.
        return gson.fromJson(preferences().getString("user", null), User.class);
    }

    public void logOut() {
        preferences().edit().remove("user").apply();
    }

    public boolean isVip() {
        User user = getCurUser();
        // A missing user counts as not VIP, and only isVip 1 counts as VIP.
        return user != null && user.getIsVip() == 1;
    }
}
