/*
 * Shows the signed-in user's profile and membership status and handles the account actions on that
 * screen. init fills two panels from the user held by UserManager: account fields whose visibility
 * depends on login type, and a VIP section whose text depends on isVip and the stored VIP type and
 * days. Clicks routed through btnClick log out, open the password or VIP screens, or confirm and
 * then post an account-deletion request. Returning from the VIP screen with RESULT_OK under
 * request code 100 refreshes only the VIP section.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priratix.ptudashi.R;
import com.priratix.ptudashi.base.BaseActivity;
import com.priratix.ptudashi.loginAndVip.UserManager;
import com.priratix.ptudashi.loginAndVip.VipConfig;
import com.priratix.ptudashi.loginAndVip.model.AdConfigModel;
import com.priratix.ptudashi.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class UserActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.nick)
    TextView nick;
    @BindView(R.id.vipState)
    TextView vipState;
    @BindView(R.id.vipType)
    TextView vipType;
    @BindView(R.id.vipAvailableDays)
    TextView vipAvailableDays;
    @BindView(R.id.continueVip)
    TextView continueVip;
    @BindView(R.id.changePassword)
    View changePassword;
    /**
     * Row that holds vipAvailableDays. It is hidden when a time-limited VIP has no day count and
     * shown when it has one.
     */
    @BindView(R.id.limitDayLayout)
    View limitDayLayout;
    @BindView(R.id.delAccount)
    ImageView delAccount;

    @Override
    protected int getContentViewId() {
        return R.layout.login_userinfoactivity;
    }

    @Override
    protected void init() {
        topBar.setTitle("个人中心");
        topBar.addLeftBackImageButton().setOnClickListener(v -> UserActivity.this.finish());
        // Both refresh methods dereference UserManager's current user directly, so a null user
        // here would throw; the screen relies on someone being logged in.
        udpateUserInfo();
        updateVipInfo();
    }

    @OnClick({R.id.loginOut, R.id.changePassword, R.id.continueVip, R.id.delAccount})
    public void btnClick(View view) {
        // One handler serves the four ids listed in @OnClick, and any other id falls through
        // without action.
        switch (view.getId()) {
            case R.id.loginOut:
                //退出登录
                UserManager.getInstance().logOut();
                finish();
                Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.changePassword:
                //修改密码
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.continueVip:
                //继续开通VIP
                Intent intent = new Intent(this, VipActivity.class);
                // Request code 100 is the value onActivityResult checks before refreshing the VIP
                // section.
                startActivityForResult(intent, 100);
                break;
            case R.id.delAccount:
                //注销
                showDelAccountDialog();
                break;
        }

    }

    private void showDelAccountDialog() {
        // The delete request only runs from the second button. The first button just dismisses, so
        // delAccount is never reached without this confirmation.
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("1.注销账号不是退出登录，注销后不可恢复。\n" +
                        "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" +
                        "3.因您注销账号造成的会员权益损失，由用户个人承担。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("注销", (dialog, index) -> {
                    dialog.dismiss();
                    delAccount();
                })
                .show();
    }

    /**
     * 注销用户
     */
    private void delAccount() {
        // The loading indicator is hidden on both the onNext and onError paths. onComplete stays
        // empty because onNext has already handled it.
        showLoading("");
        // Posts the current user's credentials and an app id as a form, then parses the reply as
        // AdConfigModel, of which only the code field is read.
        RxHttp.postForm("api/delAccount")
                .add("username", UserManager.getInstance().getCurUser().getUsername())
                .add("appid", "YOUR_APP_ID")
                .add("password", UserManager.getInstance().getCurUser().getPassword())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        hideLoading();
                        // Only code 200 counts as success, which clears the local session and
                        // closes the screen. Any other code leaves the user logged in and on this
                        // screen.
                        if (adConfigModel.getCode() == 200) {
                            UserManager.getInstance().logOut();
                            Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(activity, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure shows the same message as a request the
                        // server rejected.
                        Toast.makeText(activity, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 重新开通VIP成功后刷新VIP信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled purchase, leaves the displayed VIP
        // info unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    updateVipInfo();
                    break;
                default:
                    break;
            }
        }
    }

    private void udpateUserInfo() {
        User user = UserManager.getInstance().getCurUser();
        // The login type is compared as the string "1", so any other value, including null, takes
        // the third-party branch. That branch shows the nick name and hides the password and
        // delete actions.
        if ("1".equals(user.getLoginType())) {
            // 平台账号
            username.setText(user.getUsername());
            nick.setText(user.getUsername());
            changePassword.setVisibility(View.VISIBLE);
            delAccount.setVisibility(View.VISIBLE);
        } else {
            // 第三方账号
            username.setText(user.getNickName());
            nick.setText(user.getNickName());
            changePassword.setVisibility(View.GONE);
            delAccount.setVisibility(View.GONE);
        }
    }

    // 更新VIP信息栏目
    private void updateVipInfo() {
        User user = UserManager.getInstance().getCurUser();
        // The branch is chosen by UserManager.isVip rather than by fields on user, while the type
        // and day text come from the user object.
        if (UserManager.getInstance().isVip()) {
            continueVip.setVisibility(View.GONE);
            vipState.setText("已开通会员");
            vipType.setText(VipConfig.getVipLableByValue(user.getVipType()));
            // Type "0" shows as long-term and leaves limitDayLayout as the layout set it. For
            // other types, a vipDay of "30" shows the row with "30", while an empty or null value
            // hides the row.
            if ("0".equals(user.getVipType())) {
                vipAvailableDays.setText("长期");
            } else {
                if (TextUtils.isEmpty(user.getVipDay())) {
                    // 不显示
                    limitDayLayout.setVisibility(View.GONE);
                } else {
                    // 显示有效期天数
                    limitDayLayout.setVisibility(View.VISIBLE);
                    vipAvailableDays.setText(user.getVipDay());
                }
            }
        } else {
            // Non-VIP users see the renew button and a day count of "0". limitDayLayout's
            // visibility is not changed on this path.
            continueVip.setVisibility(View.VISIBLE);
            vipState.setText("未开通会员");
            vipType.setText("普通用户");
            vipAvailableDays.setText("0");
        }

    }
}
