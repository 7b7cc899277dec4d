/*
 * Tests the login landing page and the register, account-login and WeChat sign-in screens it leads
 * to, against a server that starts each test with no accounts. Tests that need an existing account
 * create it with logIn and then call logOut, so the account exists only on the server. WeChat's
 * app is played by calling WXEntryActivity.onResp directly with a chosen result. Results between
 * screens are handed over by hand with receiveResult, and started screens are checked by their
 * intent and request code.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.priratix.ptudashi.AppTest;
import com.priratix.ptudashi.R;
import com.priratix.ptudashi.activty.PrivacyActivity;
import com.priratix.ptudashi.loginAndVip.MD5Util;
import com.priratix.ptudashi.loginAndVip.UserManager;
import com.priratix.ptudashi.loginAndVip.model.User;
import com.priratix.ptudashi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginMiddleActivityTest extends AppTest {

    /**
     * isBuy set to true makes a successful login go on to VipActivity, as
     * accountLoginSavesTheUserAndOpensVipForABuyer checks.
     */
    private LoginMiddleActivity openLoginPage(boolean isBuy) {
        return open(LoginMiddleActivity.class, new Intent().putExtra("isBuy", isBuy));
    }

    @Test
    public void opensTitledLoginPageThatBackCloses() {
        LoginMiddleActivity page = openLoginPage(false);
        assertTrue(texts(page.topBar).startsWith("登录"));
        // This relies on the top bar's child at index 1 being the control that finishes the page.
        page.topBar.getTopBar().getChildAt(1).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void registeringSavesTheUserAndClosesBothPages() {
        LoginMiddleActivity page = openLoginPage(false);
        click(page, R.id.register);
        // peek leaves the intent queued, so next() on the following line can still take and open
        // it.
        assertEquals(100, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        RegisterActivity register = next(page, RegisterActivity.class);
        type(register, R.id.et_account, "alice01");
        type(register, R.id.et_pass, "secret1");
        type(register, R.id.et_pass1, "secret1");
        click(register, R.id.register);

        // The register request is answered on the server's thread, so only polling shows when the
        // page closes.
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        User user = UserManager.getInstance().getCurUser();
        assertEquals("alice01", user.getUsername());
        // Account registration stores loginType "1"; WeChat sign-in below expects "2".
        assertEquals("1", user.getLoginType());
        assertEquals(MD5Util.md5("secret1"), user.getPassword());
        // Plays RegisterActivity returning RESULT_OK to the landing page, which is expected to
        // close on it.
        shadowOf(page).receiveResult(new Intent(page, RegisterActivity.class), Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void registerRefusesBadInputAndTakenAccounts() {
        // Registers taken01 on the server only, so the last case below is refused by the server
        // and not by an input check.
        logIn("taken01", "secret1");
        UserManager.getInstance().logOut();
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        // Each row gives account, password, repeated password and the dialog text expected. For
        // example, "bob" has 3 characters and "short" has 5, both under the limit of 6.
        String[][] cases = {
                {"", "secret1", "secret1", "请输入账号"},
                {"bob", "secret1", "secret1", "账号的长度不能少于6个字符"},
                {"bobby01", "", "", "请输入密码"},
                {"bobby01", "short", "short", "密码的长度不能少于6个字符"},
                {"bobby01", "secret1", "secret2", "密码不一致"},
                {"taken01", "secret1", "secret1", "账号已存在"},
        };
        for (String[] c : cases) {
            type(register, R.id.et_account, c[0]);
            type(register, R.id.et_pass, c[1]);
            type(register, R.id.et_pass1, c[2]);
            click(register, R.id.register);
            // dialogShows reads only the latest dialog, so each case must raise its own dialog
            // with its own text.
            waitFor(() -> dialogShows(c[3]));
        }
        assertNull(UserManager.getInstance().getCurUser());
        assertFalse(register.isFinishing());
    }

    @Test
    public void accountLoginSavesTheUserAndOpensVipForABuyer() {
        logIn("alice01", "secret1");
        UserManager.getInstance().logOut();
        LoginMiddleActivity page = openLoginPage(true);
        click(page, R.id.login);
        assertEquals(100, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        LoginActivity login = next(page, LoginActivity.class);
        type(login, R.id.et_account, "alice01");
        type(login, R.id.et_pass, "secret1");
        click(login, R.id.login);

        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("alice01", UserManager.getInstance().getCurUser().getUsername());
        // The login screen, not the landing page, starts VipActivity for a buyer.
        assertEquals(VipActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountLoginRefusesEmptyFieldsAndAWrongPassword() {
        logIn("alice01", "secret1");
        UserManager.getInstance().logOut();
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The empty-field dialogs are checked without waitFor, so they must appear before any
        // request is sent.
        click(login, R.id.login);
        assertTrue(dialogShows("请输入账号"));
        type(login, R.id.et_account, "alice01");
        click(login, R.id.login);
        assertTrue(dialogShows("请输入密码"));
        type(login, R.id.et_pass, "wrong-password");
        click(login, R.id.login);

        // The server's check finds no match for this MD5 and answers code 2, and that reply
        // arrives asynchronously.
        waitFor(() -> dialogShows("账号或密码错误"));
        assertNull(UserManager.getInstance().getCurUser());
        assertFalse(login.isFinishing());
    }

    /** WeChat's app is absent here: this hands its answer to the SDK's callback activity as it would */
    private void answerFromWechat(int errCode, String code) {
        // Only create() is run, so the activity reaches onCreate and no further before onResp is
        // called; idle then runs whatever onResp posted.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        idle();
    }

    @Test
    public void wechatLoginRegistersFirstAndLogsInAfter() {
        LoginMiddleActivity page = openLoginPage(false);
        click(page, R.id.wechat);
        answerFromWechat(BaseResp.ErrCode.ERR_OK, "code-1");
        waitFor(page::isFinishing);
        User user = UserManager.getInstance().getCurUser();
        assertEquals("2", user.getLoginType());
        assertTrue(user.getNickName().startsWith("微信用户"));

        UserManager.getInstance().logOut();
        page = openLoginPage(false);
        click(page, R.id.wechat);
        // The same code gives the same openid, so the second sign-in meets the account the first
        // one registered and must come back with the same username.
        answerFromWechat(BaseResp.ErrCode.ERR_OK, "code-1");
        waitFor(page::isFinishing);
        assertEquals(user.getUsername(), UserManager.getInstance().getCurUser().getUsername());
    }

    @Test
    public void wechatLoginStopsOnCancelAndOnARefusedToken() {
        LoginMiddleActivity page = openLoginPage(false);
        click(page, R.id.wechat);
        answerFromWechat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancel is shown at once, with no request, so no waitFor is needed.
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());

        // a token that WeChat no longer takes
        useClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().setQueryParameter("access_token", "expired").build()).build())));
        // The new client rewrites access_token on every request before the redirect sends it on,
        // so /sns/userinfo finds a token that does not match its openid and answers errcode 40003.
        click(page, R.id.wechat);
        answerFromWechat(BaseResp.ErrCode.ERR_OK, "code-2");
        waitFor(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserManager.getInstance().getCurUser());
        assertFalse(page.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheirTexts() {
        LoginMiddleActivity page = openLoginPage(false);
        // The index into both arrays is also the PrivacyActivity type: 0 for 用户协议 and 1 for 隐私政策.
        String[] titles = {"用户协议", "隐私政策"};
        int[] links = {R.id.txtDeliver0, R.id.txtDeliver1};
        for (int type = 0; type < 2; type++) {
            click(page, links[type]);
            PrivacyActivity rule = next(page, PrivacyActivity.class);
            assertTrue(texts(rule.findViewById(R.id.topBar)).startsWith(titles[type]));
            // The text shown is entry number type of R.array.rule_texts.
            assertEquals(rule.getResources().getStringArray(R.array.rule_texts)[type], ((android.widget.TextView) rule.findViewById(R.id.ruleText)).getText().toString());
        }
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        click(register, R.id.txtDeliver1);
        // -1 is the default when the extra is missing, so this checks that the register page sends
        // type 1 for its privacy link.
        assertEquals(1, shadowOf(register).getNextStartedActivity().getIntExtra("type", -1));
    }
}
