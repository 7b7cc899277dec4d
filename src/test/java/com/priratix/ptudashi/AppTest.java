/*
 * Base class for the Robolectric screen tests, each of which talks to a fresh in-memory AppServer.
 * Before each test, startServer binds the server to a free port, points the static App.baseUrl at
 * it and installs an OkHttp client in RxHttp that sends any weixin.qq.com request to the same
 * server over plain http. The static helpers drive screens the same way every time: open or next
 * builds an activity, type fills a field, and click performs the click and then runs the main
 * looper. Server replies arrive on other threads, so waitFor polls the looper until the UI shows
 * the result; dialogShows, clickInDialog and texts read what is on screen.
 */
package com.priratix.ptudashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;

import com.google.gson.Gson;
import com.priratix.ptudashi.loginAndVip.MD5Util;
import com.priratix.ptudashi.loginAndVip.UserManager;
import com.priratix.ptudashi.loginAndVip.model.ApiModel;
import com.priratix.ptudashi.loginAndVip.model.User;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.param.RxHttp;

/** Each test gets its own app server replacement; WeChat's hosts go to its stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Replaced before every test; the interceptor in useClient reads its port on each request, not
     * when the client is built.
     */
    protected AppServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, so tests never collide on one; App.baseUrl is
        // static and is rewritten from the port actually bound.
        server = new AppServer(0);
        App.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        useClient(new OkHttpClient.Builder());
    }

    @After
    public void stopServer() {
        idle(); // lets ButterKnife take clicks again, whatever the test ended on
        server.stop();
    }

    protected void useClient(OkHttpClient.Builder builder) {
        // RxHttpPlugins.init swaps the client used by every later RxHttp call. Application
        // interceptors run in the order they were added, so any interceptor a subclass already put
        // on the builder runs before this redirect.
        RxHttpPlugins.init(builder.addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (url.host().endsWith("weixin.qq.com")) {
                url = url.newBuilder().scheme("http").host("127.0.0.1").port(server.getPort()).build();
            }
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
    }

    /** Registers a platform account on the server and saves it as the logged-in user */
    protected static void logIn(String username, String password) {
        // blockingFirst waits on the test thread for the reply, so the account exists on the
        // server before the test goes on. loginType 1 is the account kind the tests later expect
        // for registered users.
        User user = RxHttp.postForm("api/doRegister").add("username", username).add("pwd", MD5Util.md5(password))
                .add("loginType", "1").asClass(ApiModel.class).blockingFirst().getObj();
        // The server's Account marks the password transient, so the reply carries none; the MD5
        // form is set here because the tests compare against that.
        user.setPassword(MD5Util.md5(password));
        UserManager.getInstance().saveUser(user);
    }

    protected static void saveUser(String json) {
        UserManager.getInstance().saveUser(new Gson().fromJson(json, User.class));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that activity started last */
    protected static <T extends Activity> T next(Activity activity, Class<T> type) {
        // This takes the intent off Robolectric's queue of started activities, so each started
        // screen can be opened only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        // Main-looper tasks wait until the clock moves. Advancing it by 50 ms runs what is posted,
        // including delayed work due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until condition holds, while requests are answered on other threads */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds, each 50 ms of looper time plus 10 ms of real sleep, so a condition
        // that never holds fails after roughly ten seconds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    protected static boolean dialogShows(String text) {
        // getLatestDialog is null until a dialog has been shown. The text only has to appear
        // somewhere in the dialog's views.
        return ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    protected static void clickInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches every view whose text contains the given text, so a title
        // or message can match as well; the last match in view order is clicked. If nothing
        // matches, get throws.
        found.get(found.size() - 1).performClick();
        idle();
    }

    /** Every text that a view and its children show, one a line */
    public static String texts(View view) {
        // A view that is not visible adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint, so the hint is reported instead; EditText and Button
            // are TextViews and end the descent here.
            return (text.getText().length() > 0 ? text.getText() : text.getHint()) + "\n";
        }
        if (view instanceof QMUIQQFaceView) {
            return ((QMUIQQFaceView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is neither text nor group
        // yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
