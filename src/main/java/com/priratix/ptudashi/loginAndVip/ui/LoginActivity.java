/*
 * Logs in with an account and password. loginAction checks that both fields are filled, then posts
 * the account and the password's MD5. On code 200 it saves the returned user with that hash and
 * returns RESULT_OK to the caller. If the page was opened for a purchase and the user is not VIP,
 * it then opens VipActivity.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priratix.ptudashi.R;
import com.priratix.ptudashi.base.BaseActivity;
import com.priratix.ptudashi.loginAndVip.MD5Util;
import com.priratix.ptudashi.loginAndVip.UserManager;
import com.priratix.ptudashi.loginAndVip.model.ApiModel;
import com.priratix.ptudashi.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * 账号登录页面
 */
public class LoginActivity extends BaseActivity {

    public static void showLogin(Activity activity, boolean isBuy) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isBuy", isBuy);
        // The page is started for a result with request code 100, so the caller's onActivityResult
        // sees RESULT_OK after a login.
        activity.startActivityForResult(intent, 100);
    }

    private boolean isBuy = false;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_account)
    EditText account;
    @BindView(R.id.et_pass)
    EditText password;

    @Override
    protected int getContentViewId() {
        return R.layout.login_loginactivity;
    }

    @Override
    protected void init() {
        // An absent extra means this is not a purchase flow.
        isBuy = getIntent().getBooleanExtra("isBuy", false);
        topBar.setTitle("账号登录");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    @OnClick(R.id.login)
    public void loginAction(View view) {
        String account_str = account.getText().toString();
        String password_0 = password.getText().toString();
        // Only emptiness is checked here; there is no length rule like the one on the
        // password-change page.
        if (account_str.isEmpty()) {
            showNormalTip(view, "请输入账号");
            return;
        }
        if (password_0.isEmpty()) {
            showNormalTip(view, "请输入密码");
            return;
        }
        showLoading("正在登录...");
        String encodePassword = MD5Util.md5(password_0);
        RxHttp.postForm("api/dologin")
                .add("appid", "YOUR_APP_ID")
                .add("username", account_str)
                .add("pwd", encodePassword)
                .asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<ApiModel>() {
                    @Override
                    public void onNext(ApiModel response) {
                        hideLoading();
                        // Success needs code 200. The saved user carries the hash computed here,
                        // replacing any password the server returned.
                        if (response.getCode() == 200) {
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = response.getObj();
                            user.setPassword(encodePassword);
                            UserManager.getInstance().saveUser(user);
                            // The result is set before finish so that it reaches the caller.
                            setResult(RESULT_OK);
                            finish();
                            // Only isVip 0 opens the VIP page; any other value skips it.
                            if (isBuy && user.getIsVip() == 0) {
                                startActivity(new Intent(LoginActivity.this, VipActivity.class));
                            }
                        } else if (TextUtils.isEmpty(response.getMsg())) {
                            // An empty or null msg falls back to a generic network text.
                            showErrorTip(view, "网络异常，请重试！");
                        } else {
                            showErrorTip(view, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Any error from the request shows a fixed login-failed tip.
                        showErrorTip(view, "登录失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
