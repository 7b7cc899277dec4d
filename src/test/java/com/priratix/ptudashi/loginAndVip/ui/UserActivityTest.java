/*
 * Tests the user centre: how each kind of saved user is shown, logout, password change, VIP
 * renewal and account deletion. Most tests seed a real account with logIn; display tests save a
 * user as JSON without touching the server. serverLogin asks the server directly, without the UI,
 * so a test can check that a change reached the server and not only the saved user.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priratix.ptudashi.AppTest;
import com.priratix.ptudashi.R;
import com.priratix.ptudashi.loginAndVip.MD5Util;
import com.priratix.ptudashi.loginAndVip.UserManager;
import com.priratix.ptudashi.loginAndVip.model.ApiModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rxhttp.wrapper.param.RxHttp;

public class UserActivityTest extends AppTest {

    private static UserActivity openUserCentre() {
        return open(UserActivity.class, new Intent());
    }

    /**
     * Returns the server's reply code: 200 when the MD5 password matches, 2 when it does not or
     * the account is gone.
     */
    private static int serverLogin(String username, String password) {
        return RxHttp.postForm("api/dologin").add("username", username).add("pwd", MD5Util.md5(password))
                .asClass(ApiModel.class).blockingFirst().getCode();
    }

    @Test
    public void showsTheAccountAndVipStateOfEachKindOfUser() {
        // Gson reads these single-quoted names leniently. A user without VIP is expected to show
        // "未开通会员", "普通用户", 0 days and the renew button.
        saveUser("{username:'alice01',loginType:'1',isVip:0}");
        UserActivity page = openUserCentre();
        assertEquals("alice01", page.username.getText().toString());
        assertEquals(View.VISIBLE, page.changePassword.getVisibility());
        assertEquals(View.VISIBLE, page.delAccount.getVisibility());
        assertEquals("未开通会员 普通用户 0", page.vipState.getText() + " " + page.vipType.getText() + " " + page.vipAvailableDays.getText());
        assertEquals(View.VISIBLE, page.continueVip.getVisibility());

        // loginType "2" hides the password and delete controls; vipType "0" shows 永久会员 with days
        // "长期" and no renew button.
        saveUser("{username:'wx1',nickName:'微信用户abcd',loginType:'2',isVip:1,vipType:'0'}");
        page = openUserCentre();
        assertEquals("微信用户abcd", page.username.getText().toString());
        assertEquals(View.GONE, page.changePassword.getVisibility());
        assertEquals(View.GONE, page.delAccount.getVisibility());
        assertEquals("已开通会员 永久会员 长期", page.vipState.getText() + " " + page.vipType.getText() + " " + page.vipAvailableDays.getText());
        assertEquals(View.GONE, page.continueVip.getVisibility());

        saveUser("{username:'alice01',loginType:'1',isVip:1,vipType:'1',vipDay:'365'}");
        page = openUserCentre();
        assertEquals("年度会员 365", page.vipType.getText() + " " + page.vipAvailableDays.getText());
        assertEquals(View.VISIBLE, page.limitDayLayout.getVisibility());

        // This case sets no vipDay and expects the days row hidden.
        saveUser("{username:'alice01',loginType:'1',isVip:1,vipType:'2'}");
        page = openUserCentre();
        assertEquals("月度会员", page.vipType.getText().toString());
        assertEquals(View.GONE, page.limitDayLayout.getVisibility());
    }

    @Test
    public void logOutClearsTheUser() {
        logIn("alice01", "secret1");
        UserActivity page = openUserCentre();
        click(page, R.id.loginOut);
        // Logout needs no server call, so all three checks run right after the click.
        assertNull(UserManager.getInstance().getCurUser());
        assertTrue(page.isFinishing());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChangesItOnTheServerAndInTheSavedUser() {
        logIn("alice01", "secret1");
        UserActivity page = openUserCentre();
        // The old password's MD5 is checked against the server's pwd field, and newPwd replaces
        // it.
        click(page, R.id.changePassword);
        ChangePasswordActivity change = next(page, ChangePasswordActivity.class);
        type(change, R.id.et_old_pass, "secret1");
        type(change, R.id.et_pass, "secret2");
        type(change, R.id.et_pass1, "secret2");
        click(change, R.id.submit);

        waitFor(change::isFinishing);
        assertEquals(MD5Util.md5("secret2"), UserManager.getInstance().getCurUser().getPassword());
        // The server now takes only the new password: 200 for it and 2 for the old one.
        assertEquals(200, serverLogin("alice01", "secret2"));
        assertEquals(2, serverLogin("alice01", "secret1"));
    }

    @Test
    public void changePasswordRefusesBadInputAndAWrongOldPassword() {
        logIn("alice01", "secret1");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent());
        // The last row passes every input check and is refused by the server with code 2.
        String[][] cases = {
                {"", "secret2", "secret2", "请输入原密码"},
                {"secret1", "", "", "请输入新密码"},
                {"secret1", "short", "short", "密码的长度不能少于6个字符"},
                {"secret1", "secret2", "secret3", "密码不一致"},
                {"wrong-old", "secret2", "secret2", "账号或密码错误"},
        };
        for (String[] c : cases) {
            type(change, R.id.et_old_pass, c[0]);
            type(change, R.id.et_pass, c[1]);
            type(change, R.id.et_pass1, c[2]);
            click(change, R.id.submit);
            waitFor(() -> dialogShows(c[3]));
        }
        // No case may change the saved password or the server's.
        assertEquals(MD5Util.md5("secret1"), UserManager.getInstance().getCurUser().getPassword());
        assertEquals(200, serverLogin("alice01", "secret1"));
    }

    @Test
    public void continueVipRefreshesTheVipSectionWhenVipReturnsOk() {
        logIn("alice01", "secret1");
        UserActivity page = openUserCentre();
        click(page, R.id.continueVip);
        // peek only reads the intent; the get call on the next line then consumes it and checks
        // request code 100.
        Intent vip = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(100, shadowOf(page).getNextStartedActivityForResult().requestCode);
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());

        // Saves the VIP user that a finished purchase would leave, and then returns RESULT_OK; the
        // page must reread the user and show 已开通会员.
        saveUser("{username:'alice01',loginType:'1',isVip:1,vipType:'0'}");
        shadowOf(page).receiveResult(vip, Activity.RESULT_OK, null);
        assertEquals("已开通会员", page.vipState.getText().toString());
    }

    @Test
    public void deleteAccountRemovesItAfterTheDialog() {
        logIn("alice01", "secret1");
        UserActivity page = openUserCentre();
        click(page, R.id.delAccount);
        // The dialog's message may also contain 注销; clickInDialog clicks the last matching view.
        clickInDialog("注销");

        waitFor(page::isFinishing);
        assertNull(UserManager.getInstance().getCurUser());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The account is gone on the server, so logging in with it gives 2.
        assertEquals(2, serverLogin("alice01", "secret1"));
    }

    @Test
    public void failedDeletionKeepsTheUser() {
        // nobody01 is saved locally but was never registered, so the server refuses the deletion
        // with code 2.
        saveUser("{username:'nobody01',password:'x',loginType:'1'}");
        UserActivity page = openUserCentre();
        click(page, R.id.delAccount);
        clickInDialog("注销");

        waitFor(() -> "注销失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(UserManager.getInstance().getCurUser());
        assertFalse(page.isFinishing());
    }
}
