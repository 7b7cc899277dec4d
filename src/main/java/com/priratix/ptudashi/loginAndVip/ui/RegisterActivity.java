/*
 * Registration form: it checks the account and both password fields locally, then posts the
 * account with an MD5-hashed password and loginType 1 to the server. A successful reply saves the
 * user with that hash, returns RESULT_OK to the caller and closes; if isBuy is set and the user is
 * not a VIP, it also opens VipActivity. The same click handler opens the two rule pages.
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
import com.priratix.ptudashi.activty.PrivacyActivity;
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
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Request code 100 is what LoginMiddleActivity.onActivityResult matches to close itself once
     * registration succeeds.
     */
    public static void showRegister(Activity activity,boolean isBuy){
        Intent intent = new Intent(activity,RegisterActivity.class);
        intent.putExtra("isBuy",isBuy);
        activity.startActivityForResult(intent,100);
    }

    private boolean isBuy = false;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_account)
    EditText account;
    @BindView(R.id.et_pass)
    EditText password;
    @BindView(R.id.et_pass1)
    EditText password1;

    @Override
    protected int getContentViewId() {
        return R.layout.login_registeractivity;
    }

    @Override
    protected void init() {
        isBuy = getIntent().getBooleanExtra("isBuy",false);
        topBar.setTitle("注册");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One handler serves three views, and the view id picks the branch.
     */
    @OnClick(value = {R.id.register,R.id.txtDeliver1,R.id.txtDeliver0})
    public void registerAction(View view){
        switch (view.getId()){
            case R.id.register:
                String account_str = account.getText().toString();
                String password_0 = password.getText().toString();
                String password_1 = password1.getText().toString();
                // Checks run in order and stop at the first failure: empty account, account under
                // 6 characters, empty password, password under 6 characters, then mismatch. For
                // example, account "user1" has 5 characters and is rejected before either password
                // is looked at.
                if(account_str.isEmpty()){
                    showNormalTip(view,"请输入账号");
                    return;
                }
                if(account_str.length() < 6){
                    showNormalTip(view,"账号的长度不能少于6个字符");
                    return;
                }
                if(password_0.isEmpty()){
                    showNormalTip(view,"请输入密码");
                    return;
                }
                if(password_0.length() < 6){
                    showNormalTip(view,"密码的长度不能少于6个字符");
                    return;
                }
                // Only the first password is length-checked; an equal repeat field necessarily has
                // the same length.
                if(!password_0.equals(password_1)){
                    showNormalTip(view,"密码不一致");
                    return;
                }
                // Both onNext and onError hide this indicator first, whatever the reply.
                showLoading("请稍后...");
                // Only the hash is sent, and the same hash is stored on the saved user.
                String encodePassword = MD5Util.md5(password_0);
                RxHttp.postForm("api/doRegister")
                        .add("appid","YOUR_APP_ID")
                        .add("username", account_str)
                        .add("pwd", encodePassword)
                        .add("loginType", "1")
                        .asClass(ApiModel.class)//解析Object
                        .to(RxLife.toMain(RegisterActivity.this))
                        .subscribe(new ResourceObserver<ApiModel>() {
                            @Override
                            public void onNext(ApiModel response) {
                                hideLoading();
                                if(response.getCode() == 200){
                                    Toast.makeText(RegisterActivity.this,"注册成功",Toast.LENGTH_LONG).show();
                                    User user = response.getObj();
                                    user.setPassword(encodePassword);
                                    UserManager.getInstance().saveUser(user);
                                    // RESULT_OK is set before finish so the caller receives it in
                                    // onActivityResult.
                                    setResult(RESULT_OK);
                                    finish();
                                    if(isBuy){
                                        if(user.getIsVip() == 0){
                                            startActivity(new Intent(RegisterActivity.this,VipActivity.class));
                                        }
                                    }
                                }else if(response.getCode() == 1){
                                    showErrorTip(view,"账号已存在");
                                }else{
                                    if(TextUtils.isEmpty(response.getMsg())){
                                        showErrorTip(view,"网络异常，请重试！");
                                    }else{
                                        showErrorTip(view,response.getMsg());
                                    }

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                // A failure with no reply shows the generic network tip on the
                                // clicked view.
                                showErrorTip(view,"网络异常，请重试！");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                break;
            case R.id.txtDeliver1:
                PrivacyActivity.showRule(RegisterActivity.this, 1);
                break;
            case R.id.txtDeliver0:
                PrivacyActivity.showRule(RegisterActivity.this, 0);
                break;
        }
    }

}
