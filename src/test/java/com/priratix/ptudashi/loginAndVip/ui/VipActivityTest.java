/*
 * Tests the VIP purchase screen: loading the three plans' prices, retrying after a failed load,
 * choosing a plan, and paying. Prices come from the server's queryVipPriceByKey. WeChat Pay's
 * unified order is answered by the server, which always reports unpaid, or by buyPaid's
 * interceptor, which accepts. A paid result is played by calling WXPayEntryActivity.onResp, and
 * the tests then check the saved user, the server's answer and the user centre.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;

import com.priratix.ptudashi.App;
import com.priratix.ptudashi.AppTest;
import com.priratix.ptudashi.R;
import com.priratix.ptudashi.activty.PrivacyActivity;
import com.priratix.ptudashi.ad.AdConfig;
import com.priratix.ptudashi.loginAndVip.UserManager;
import com.priratix.ptudashi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VipActivityTest extends AppTest {

    private static VipActivity openVipCentre() {
        VipActivity page = open(VipActivity.class, new Intent());
        // name1 stays empty until the price request has answered, so this waits for the prices
        // before any test looks at them.
        waitFor(() -> page.name1.getText().length() > 0);
        return page;
    }

    @Test
    public void loadsThePricesOfTheThreePlans() {
        logIn("alice01", "secret1");
        VipActivity page = openVipCentre();
        // Plans appear in the server's order. Daily prices are the price over the plan's days:
        // 98/365 = 0.268 shows as 0.27, and 18/30 = 0.6.
        assertEquals("永久会员 ¥198 ¥398", page.name1.getText() + " " + page.price1.getText() + " " + page.originalPrice1.getText());
        assertEquals("年度会员 ¥98 ¥198 0.27/天", page.name2.getText() + " " + page.price2.getText() + " " + page.originalPrice2.getText() + " " + page.priceDesc2.getText());
        assertEquals("月度会员 ¥18 ¥38 0.6/天", page.name3.getText() + " " + page.price3.getText() + " " + page.originalPrice3.getText() + " " + page.priceDesc3.getText());
        assertTrue((page.originalPrice2.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // With no choice made, the pay text names the first plan.
        assertEquals("支付¥198开通永久会员", page.payPrice.getText().toString());
        assertEquals("alice01", page.username.getText().toString());

        click(page, R.id.topbar_right_btn);
        // The top bar's right button opens PrivacyActivity with type 2; the page is then opened
        // directly to check its title.
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("type", -1));
        PrivacyActivity rule = open(PrivacyActivity.class, new Intent().putExtra("type", 2));
        assertTrue(texts(rule.findViewById(R.id.topBar)).startsWith("购买须知"));
    }

    @Test
    public void failedPriceLoadOffersARetry() {
        logIn("alice01", "secret1");
        String serverUrl = App.baseUrl;
        // A local port where the server does not listen, so the price request fails and the retry
        // dialog appears.
        App.baseUrl = "http://127.0.0.1:1/";
        VipActivity page = open(VipActivity.class, new Intent());
        waitFor(() -> dialogShows("会员数据加载失败"));

        // Restored before the retry, so the retry reaches the test's server and fills the plans.
        App.baseUrl = serverUrl;
        clickInDialog("重试");
        waitFor(() -> "永久会员".contentEquals(page.name1.getText()));
    }

    @Test
    public void choosingAPlanSelectsItsCard() {
        logIn("alice01", "secret1");
        VipActivity page = openVipCentre();
        click(page, R.id.vipLayout2);
        assertEquals("支付¥98开通年度会员", page.payPrice.getText().toString());
        assertTrue(page.vip2.isSelected());
        assertFalse(page.vip1.isSelected() || page.vip3.isSelected());
        assertEquals(R.mipmap.login_vip_price_check1, shadowOf(page.vip2.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.login_vip_price_normal, shadowOf(page.vip1.getBackground()).getCreatedFromResId());

        click(page, R.id.vipLayout3);
        assertEquals("支付¥18开通月度会员", page.payPrice.getText().toString());
        click(page, R.id.vipLayout1);
        assertEquals(R.mipmap.login_vip_price_check, shadowOf(page.vip1.getBackground()).getCreatedFromResId());
        assertEquals("支付¥198开通永久会员", page.payPrice.getText().toString());
    }

    @Test
    public void buyingIsRefusedWhileWechatPayAnswersUnpaid() {
        logIn("alice01", "secret1");
        VipActivity page = openVipCentre();
        click(page, R.id.vipLayout2);
        // With the server's answer to the unified order, the order counts as unpaid, and its
        // err_code_des text reaches the dialog.
        click(page, R.id.submit);
        waitFor(() -> dialogShows("订单未支付"));
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(page.isFinishing());

        // Once the saved user is VIP, the refusal comes at once, so no waitFor is needed.
        saveUser("{username:'alice01',loginType:'1',isVip:1,vipType:'0'}");
        click(page, R.id.submit);
        assertTrue(dialogShows("您已经是会员了"));
    }

    /** Test code alone plays WeChat Pay taking the order and the WeChat app paying it */
    private VipActivity buyPaid() {
        // Answers /pay/unifiedorder itself with SUCCESS and a prepay_id; every other request goes
        // on to the redirect and the server.
        useClient(new OkHttpClient.Builder().addInterceptor(chain -> !chain.request().url().encodedPath().equals("/pay/unifiedorder")
                ? chain.proceed(chain.request())
                : new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code>"
                        + "<prepay_id>wx-prepay-1</prepay_id></xml>", MediaType.get("text/xml"))).build()));
        // Set true so the check after payment shows that it was switched off.
        AdConfig.isShowAd = true;
        VipActivity page = openVipCentre();
        click(page, R.id.vipLayout3);
        click(page, R.id.submit);
        // 0 is WeChat's success code for a payment result.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        waitFor(() -> {
            wechat.onResp(paid); // taken once the order is placed
            // Finishing is the sign that the paid result was taken and the purchase was completed.
            return page.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(AdConfig.isShowAd);
        return page;
    }

    @Test
    public void paidOrderMakesTheUserVip() {
        logIn("alice01", "secret1");
        buyPaid();
        assertTrue(UserManager.getInstance().isVip());
        // The third card is the month plan, which the server records as vipType "2" lasting 30
        // days.
        assertEquals("2", UserManager.getInstance().getCurUser().getVipType());
        assertEquals("30", UserManager.getInstance().getCurUser().getVipDay());

        UserActivity centre = open(UserActivity.class, new Intent());
        assertEquals("已开通会员 月度会员 30", centre.vipState.getText() + " " + centre.vipType.getText() + " " + centre.vipAvailableDays.getText());
    }

    @Test
    public void paidOrderThatTheServerKeepsRefusingIsRecordedLocally() {
        // ghost01 is saved locally but never registered, so the server refuses the VIP update with
        // code 2.
        saveUser("{username:'ghost01',password:'x',loginType:'1'}");
        buyPaid();
        assertTrue(UserManager.getInstance().isVip());
        assertEquals("2", UserManager.getInstance().getCurUser().getVipType());
        // Reads the raw user JSON saved under "user" in the "user" preferences, and passes it as
        // the message so that a failure prints it.
        String saved = App.getContext().getSharedPreferences("user", 0).getString("user", "");
        assertTrue(saved, saved.contains("\"openVipFaild\":true") && saved.contains("\"orderNo\""));
    }
}
