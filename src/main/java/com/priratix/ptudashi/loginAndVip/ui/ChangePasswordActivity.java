/*
 * Changes a platform account's password. submitAction checks the three fields, then posts the MD5
 * of the old and new passwords with the saved username. On code 200 it stores the new hash in the
 * saved user and closes the page. Results are delivered on the main thread through
 * RxLife.toMain(this).
 */
package com.priratix.ptudashi.loginAndVip.ui;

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
 * 修改密码页面（平台账号）
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_old_pass)
    EditText oldPassword;
    @BindView(R.id.et_pass)
    EditText password;
    @BindView(R.id.et_pass1)
    EditText password1;

    @Override
    protected int getContentViewId() {
        return R.layout.login_changepasswordactivity;
    }

    @Override
    protected void init() {
        topBar.setTitle("修改密码");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    @OnClick(R.id.submit)
    public void submitAction(View view) {
        String old_str = oldPassword.getText().toString();
        String password_0 = password.getText().toString();
        String password_1 = password1.getText().toString();
        // Checks stop at the first failure, in this order: old password present, new password
        // present, new password at least 6 chars, confirmation equal. For example, "abc12" fails
        // the length check.
        if (old_str.isEmpty()) {
            showNormalTip(view, "请输入原密码");
            return;
        }
        if (password_0.isEmpty()) {
            showNormalTip(view, "请输入新密码");
            return;
        }
        if (password_0.length() < 6) {
            showNormalTip(view, "密码的长度不能少于6个字符");
            return;
        }
        if (!password_0.equals(password_1)) {
            showNormalTip(view, "密码不一致");
            return;
        }
        showLoading("请稍后...");
        // The new hash is kept so the saved user can be updated with exactly what was sent.
        String encodePassword = MD5Util.md5(password_0);
        // A saved user is expected here, since its username is read for the request.
        User user = UserManager.getInstance().getCurUser();
        RxHttp.postForm("api/changePassword")
                .add("appid", "YOUR_APP_ID")
                .add("username", user.getUsername())
                .add("pwd", MD5Util.md5(old_str))
                .add("newPwd", encodePassword)
                .asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<ApiModel>() {
                    @Override
                    public void onNext(ApiModel response) {
                        hideLoading();
                        // Only code 200 counts as success. Then the stored password becomes the
                        // new hash, the saved user is rewritten and the page closes.
                        if (response.getCode() == 200) {
                            user.setPassword(encodePassword);
                            UserManager.getInstance().saveUser(user);
                            Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (TextUtils.isEmpty(response.getMsg())) {
                            showErrorTip(view, "网络异常，请重试！");
                        } else {
                            showErrorTip(view, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors also close the loading dialog before showing the tip.
                        hideLoading();
                        showErrorTip(view, "网络异常，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
