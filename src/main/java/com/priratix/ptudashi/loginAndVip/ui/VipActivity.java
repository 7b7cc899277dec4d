/*
 * Shows a membership purchase screen with three plans (permanent, yearly, monthly), loads their
 * prices from the server and takes payment through WeChat Pay. init sets up the top bar and user
 * name, preselects the permanent plan and calls getVipPriceConfig. That call fills vipList, and
 * when exactly three goods arrive, updateVipInfo writes names and prices into the cards. Card taps
 * change curVipType; the submit button looks up the selected price in vipList and starts a unified
 * order with a fresh trade number. After payment succeeds, openVip tells the server, retrying on
 * failure, and once it succeeds or runs out of retries, succesOpenVip saves the user, turns ads
 * off and closes with RESULT_OK.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priratix.ptudashi.App;
import com.priratix.ptudashi.R;
import com.priratix.ptudashi.activty.PrivacyActivity;
import com.priratix.ptudashi.ad.AdConfig;
import com.priratix.ptudashi.base.BaseActivity;
import com.priratix.ptudashi.loginAndVip.UserManager;
import com.priratix.ptudashi.loginAndVip.VipConfig;
import com.priratix.ptudashi.loginAndVip.model.ApiModel;
import com.priratix.ptudashi.loginAndVip.model.User;
import com.priratix.ptudashi.loginAndVip.model.VipConfigModel;
import com.priratix.ptudashi.loginAndVip.model.VipGoodsModel;
import com.priratix.ptudashi.loginAndVip.wechatpay.OnRequestListener;
import com.priratix.ptudashi.loginAndVip.wechatpay.WechatModel;
import com.priratix.ptudashi.loginAndVip.wechatpay.WechatPayTools;
import com.priratix.ptudashi.util.Utils;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * The three card groups (vip1/name1/price1/originalPrice1, then the 2 and 3 sets) map to the
 * permanent, yearly and monthly plans in that order, and viewClick, updateVipInfo and
 * startWechatPay all rely on that mapping.
 */
public class VipActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.vipLayout1)
    View vip1;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.originalPrice1)
    TextView originalPrice1;

    @BindView(R.id.vipLayout2)
    View vip2;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.price2)
    TextView price2;
    @BindView(R.id.originalPrice2)
    TextView originalPrice2;

    @BindView(R.id.vipLayout3)
    View vip3;
    @BindView(R.id.name3)
    TextView name3;
    @BindView(R.id.price3)
    TextView price3;
    @BindView(R.id.originalPrice3)
    TextView originalPrice3;

    @BindView(R.id.payPrice)
    TextView payPrice;
    @BindView(R.id.vipDes)
    TextView vipDes;
    @BindView(R.id.priceDesc2)
    TextView priceDesc2;
    @BindView(R.id.priceDesc3)
    TextView priceDesc3;
    @BindView(R.id.username)
    TextView username;

    /**
     * Selected plan, held as its Chinese product name; it is compared with server product names in
     * getSelectPrice and updateVipInfo and turned into a plan value by VipConfig.getVipValueByText
     * in openVip, so the strings must match exactly.
     */
    private String curVipType;

    /**
     * Filled by addAll in getVipPriceConfig and read by updateVipInfo and getSelectPrice; while it
     * is empty, getSelectPrice returns null and submit shows the load-failure tip.
     */
    private ArrayList<VipGoodsModel> vipList = new ArrayList<>();
    /**
     * Remaining openVip retries after a failed server update; it is reset to 3 for each payment,
     * so one payment can try the update up to four times.
     */
    private int retryCount = 3;

    @Override
    protected int getContentViewId() {
        return R.layout.login_vipactivity;
    }

    @Override
    protected void init() {
        topBar.setTitle("会员中心");
        vipDes.setText(getString(R.string.app_name) + "会员");
        ((QMUIQQFaceView) topBar.getTopBar().getTitleContainerView().getChildAt(0)).setTextColor(getResources().getColor(R.color.white));

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right-hand button opens the purchase rules through PrivacyActivity.showRule with 2.
        Button rightButton = topBar.addRightTextButton("购买须知", R.id.topbar_right_btn);
        rightButton.setTextColor(Color.parseColor("#FF8D1D"));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.showRule(VipActivity.this, 2);
            }
        });

        // Shows the nickname when it is non-empty and otherwise the account username; getCurUser
        // must return a user here, so the screen expects someone to be logged in.
        String nickname = UserManager.getInstance().getCurUser().getNickName();
        if (nickname != null && !nickname.isEmpty()) {
            username.setText(nickname);
        } else {
            username.setText(UserManager.getInstance().getCurUser().getUsername());
        }

        // The permanent plan starts selected; the payPrice label for it is written later by
        // updateVipInfo, once prices have loaded.
        curVipType = "永久会员";
        vip1.setSelected(true);

        // Strike-through marks the original prices as crossed out beside the current price.
        originalPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        getVipPriceConfig();
    }

    /**
     * Submit refuses when the user is already VIP or when no price is known for the selection. A
     * card tap sets curVipType, rewrites payPrice from that card's displayed price, and swaps the
     * selected state and backgrounds so that only one card looks checked.
     */
    @OnClick({R.id.vipLayout1, R.id.vipLayout2, R.id.vipLayout3, R.id.submit})
    public void viewClick(View view) {
        int id = view.getId();
        if (id == R.id.submit) {
            if (UserManager.getInstance().isVip()) {
                showNormalTip(topBar, "您已经是会员了");
                return;
            }

            String price = getSelectPrice();
            if (TextUtils.isEmpty(price)) {
                showErrorTip(topBar, "会员数据加载失败");
                return;
            }

            // Converts the price from yuan to fen for the order, e.g. "68" becomes 6800;
            // Integer.parseInt accepts only a whole-number string.
            startWechatPay(Integer.parseInt(price) * 100);
        } else if (id == R.id.vipLayout1) {
            curVipType = "永久会员";
            payPrice.setText("支付" + price1.getText() + "开通永久会员");
            vip1.setSelected(true);
            vip2.setSelected(false);
            vip3.setSelected(false);

            vip1.setBackgroundResource(R.mipmap.login_vip_price_check);
            vip2.setBackgroundResource(R.mipmap.login_vip_price_normal);
            vip3.setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (id == R.id.vipLayout2) {
            curVipType = "年度会员";
            payPrice.setText("支付" + price2.getText() + "开通年度会员");
            vip1.setSelected(false);
            vip2.setSelected(true);
            vip3.setSelected(false);

            vip1.setBackgroundResource(R.mipmap.login_vip_price_normal);
            vip2.setBackgroundResource(R.mipmap.login_vip_price_check1);
            vip3.setBackgroundResource(R.mipmap.login_vip_price_normal);
        } else if (id == R.id.vipLayout3) {
            curVipType = "月度会员";
            payPrice.setText("支付" + price3.getText() + "开通月度会员");
            vip1.setSelected(false);
            vip2.setSelected(false);
            vip3.setSelected(true);

            vip1.setBackgroundResource(R.mipmap.login_vip_price_normal);
            vip2.setBackgroundResource(R.mipmap.login_vip_price_normal);
            vip3.setBackgroundResource(R.mipmap.login_vip_price_check1);
        }
    }

    private void getVipPriceConfig() {
        showLoading("请稍后...");
        // Posts the key to the price endpoint; RxLife.toMain delivers the result on the main
        // thread and ties the subscription to this activity's lifecycle.
        RxHttp.postForm("api/queryVipPriceByKey")
                .add("key", "YOUR_WECHAT_APP_ID")
                .asClass(VipConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<VipConfigModel>() {
                    @Override
                    public void onNext(VipConfigModel model) {
                        // Only a 200 code is handled here; the cards need exactly three goods, and
                        // any other count brings up the retry dialog.
                        if (model.getCode() == 200) {
                            List<VipGoodsModel> list = model.getObj();
                            if (!list.isEmpty()) {
                                vipList.addAll(list);

                                if (vipList.size() == 3) {
                                    updateVipInfo();
                                } else {
                                    showRetryDialog();
                                }
                            } else {
                                showRetryDialog();
                            }
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showRetryDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Matches each product to its card by name and prefixes prices with ¥. For the yearly and
     * monthly plans, the per-day figure is Utils.div of the price by 365 or 30, with 2 as the last
     * argument; a yearly price of 365 gives 1 per day. Names other than the three are ignored.
     */
    private void updateVipInfo() {
        for (int i = 0; i < vipList.size(); i++) {
            VipGoodsModel model = vipList.get(i);
            if (model.getProductName().equals("永久会员")) {
                name1.setText(model.getProductName());
                price1.setText("¥" + model.getProductPrice());
                originalPrice1.setText("¥" + model.getProductOriginalPrice());
            } else if (model.getProductName().equals("年度会员")) {
                name2.setText(model.getProductName());
                price2.setText("¥" + model.getProductPrice());
                originalPrice2.setText("¥" + model.getProductOriginalPrice());
                priceDesc2.setText(String.valueOf(Utils.div(Double.parseDouble(model.getProductPrice()), 365, 2)) + "/天");
            } else if (model.getProductName().equals("月度会员")) {
                name3.setText(model.getProductName());
                price3.setText("¥" + model.getProductPrice());
                originalPrice3.setText("¥" + model.getProductOriginalPrice());
                priceDesc3.setText(String.valueOf(Utils.div(Double.parseDouble(model.getProductPrice()), 30, 2)) + "/天");
            }
        }

        // Refreshes the pay label for the current selection with the prices just written.
        if (curVipType.equals("永久会员")) {
            payPrice.setText("支付" + price1.getText() + "开通永久会员");
        } else if (curVipType.equals("年度会员")) {
            payPrice.setText("支付" + price2.getText() + "开通年度会员");
        } else if (curVipType.equals("月度会员")) {
            payPrice.setText("支付" + price3.getText() + "开通月度会员");
        }
    }

    /**
     * Returns the server price string of the selected plan by exact name match, or null when
     * vipList is empty or has no such product.
     */
    private String getSelectPrice() {
        for (int i = 0; i < vipList.size(); i++) {
            VipGoodsModel model = vipList.get(i);
            if (curVipType.equals(model.getProductName())) {
                return model.getProductPrice();
            }
        }
        return null;
    }

    /**
     * money is in fen. Builds a WechatModel from the trade number, the amount, a "<plan name>-<app
     * name>" description, the package name and a fixed URL, then requests a unified order.
     */
    private void startWechatPay(int money) {
        final String out_trade_no = getOutTradeNo();
        if (TextUtils.isEmpty(out_trade_no)) {
            finish();
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        WechatModel model = null;
        if (curVipType.equals("永久会员")) {
            model = new WechatModel(out_trade_no, String.valueOf(money), name1.getText().toString() + "-" + getString(R.string.app_name), getPackageNames(), "https://www.baidu.com/");
        } else if (curVipType.equals("年度会员")) {
            model = new WechatModel(out_trade_no, String.valueOf(money), name2.getText().toString() + "-" + getString(R.string.app_name), getPackageNames(), "https://www.baidu.com/");
        } else if (curVipType.equals("月度会员")) {
            model = new WechatModel(out_trade_no, String.valueOf(money), name3.getText().toString() + "-" + getString(R.string.app_name), getPackageNames(), "https://www.baidu.com/");
        }

        if (model == null) {
            finish();
            Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading("正在支付，请稍后...");

        // Resets the openVip retry budget for this payment.
        retryCount = 3;

        // The callback's thread is not assumed, so results are handled in runOnUiThread; code 0
        // means the payment went through, and only then is the server asked to grant membership.
        WechatPayTools.wechatPayUnifyOrder(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_MCH_ID", "YOUR_WECHAT_API_KEY", model, new OnRequestListener() {
            @Override
            public void onCallback(final int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            openVip(out_trade_no);
                        } else {
                            hideLoading();
                            showErrorTip(topBar, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the trade number from current millis, a random number and the channel string, e.g.
     * <millis>_4821_<channel>; (1..10) times 1000, truncated to int, keeps the middle part in
     * 1000–9999.
     */
    private String getOutTradeNo() {
        int num = (int) ((Math.random() * 9 + 1) * 1000);
        return System.currentTimeMillis() + "_" + num + "_" + getString(R.string.channel);
    }

    /**
     * Sends credentials, the plan value from VipConfig and the order number to the update
     * endpoint. Every retry reuses the same out_trade_no, so all attempts refer to one paid order.
     */
    private void openVip(final String out_trade_no) {
        RxHttp.postForm("api/updateVip")
                .add("appid", "YOUR_APP_ID")
                .add("username", UserManager.getInstance().getCurUser().getUsername())
                .add("psw", UserManager.getInstance().getCurUser().getPassword())
                .add("vipType", VipConfig.getVipValueByText(curVipType))
                .add("orderNo", out_trade_no)
                .asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<ApiModel>() {
                    @Override
                    public void onNext(ApiModel model) {
                        hideLoading();

                        // The user object returned by the server gets the locally stored password
                        // copied in before it is saved.
                        if (model.getCode() == 200) {
                            User user = model.getObj();
                            user.setPassword(UserManager.getInstance().getCurUser().getPassword());
                            succesOpenVip(user);
                        } else {
                            // While retries remain, openVip runs again one second after each
                            // failed reply, posted on topBar. With a budget of 3, the fourth
                            // failure falls through to the local fallback.
                            if (retryCount > 0) {
                                retryCount--;
                                topBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openVip(out_trade_no);
                                    }
                                }, 1000);
                            } else {
                                hideLoading();

                                // Out of retries: record the VIP locally and flag the failed server update
                                User user = UserManager.getInstance().getCurUser();
                                user.setIsVip(1);
                                user.setVipType(VipConfig.getVipValueByText(curVipType));
                                user.setOrderNo(out_trade_no);
                                user.setOpenVipFaild(true);
                                succesOpenVip(user);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();

                        // Transport and parse errors get the same retry and fallback as a non-200
                        // reply.
                        if (retryCount > 0) {
                            retryCount--;
                            topBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openVip(out_trade_no);
                                }
                            }, 1000);
                        } else {
                            hideLoading();

                            User user = UserManager.getInstance().getCurUser();
                            user.setIsVip(1);
                            user.setVipType(VipConfig.getVipValueByText(curVipType));
                            user.setOrderNo(out_trade_no);
                            user.setOpenVipFaild(true);
                            succesOpenVip(user);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves the user as the current user, switches ads off through the static AdConfig.isShowAd,
     * and finishes with RESULT_OK for the caller.
     */
    private void succesOpenVip(User user) {
        Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
        UserManager.getInstance().saveUser(user);
        AdConfig.isShowAd = false;
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Touching outside does not dismiss it, so the user must pick 退出, which closes the activity,
     * or 重试, which runs the price query again.
     */
    private void showRetryDialog() {
        new QMUIDialog.MessageDialogBuilder(VipActivity.this)
                .setTitle("提示")
                .setMessage("会员数据加载失败")
                .setCanceledOnTouchOutside(false)
                .addAction("退出", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        VipActivity.this.finish();
                    }
                })
                .addAction(0, "重试", 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        getVipPriceConfig();
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    /**
     * Returns this app's package name through PackageManager, or null if the lookup throws;
     * startWechatPay passes it into WechatModel.
     */
    private String getPackageNames() {
        try {
            PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
