package com.priratix.ptudashi;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    /** The app server's address: the server replacement on this machine (stubs/appserver). */
    public static String baseUrl = "http://127.0.0.1:8080/";

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
