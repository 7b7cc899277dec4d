package com.priratix.ptudashi;

import android.app.Activity;

import appserver.AppServer;

import com.priratix.ptudashi.loginAndVip.ui.LoginMiddleActivity;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (README: mvn test -Dtest=AppStart): the app server replacement at App.baseUrl on
 * this machine, then the launcher screen under Robolectric, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer(HttpUrl.get(App.baseUrl).port());
        try {
            Activity screen = Robolectric.buildActivity(LoginMiddleActivity.class).setup().get();
            System.out.println("== " + screen.getClass().getSimpleName() + " (app server at " + App.baseUrl + ") ==");
            System.out.print(AppTest.texts(screen.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
