/*
 * Landing page where the user picks password login, registration, WeChat sign-in or one of two
 * rule pages. WeChat sign-in is a chain of calls: the WeChat SDK callback yields an authorization
 * code, getLoginMsgFromWx trades it for an access token and openid, getLoginNickname fetches the
 * profile, and registerWechat registers the openid with the app server. When the server reports
 * that the account already exists, registerWechat falls back to login. Each successful path saves
 * the returned user and closes this page, and when isBuy is set it then opens VipActivity for a
 * non-VIP user.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priratix.ptudashi.R;
import com.priratix.ptudashi.activty.PrivacyActivity;
import com.priratix.ptudashi.base.BaseActivity;
import com.priratix.ptudashi.loginAndVip.MD5Util;
import com.priratix.ptudashi.loginAndVip.UserManager;
import com.priratix.ptudashi.loginAndVip.WechatLogin;
import com.priratix.ptudashi.loginAndVip.model.ApiModel;
import com.priratix.ptudashi.loginAndVip.model.User;
import com.priratix.ptudashi.loginAndVip.wechatpay.WechatLoginModel;
import com.priratix.ptudashi.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * 注册、登录 中间页
 */
public class LoginMiddleActivity extends BaseActivity {

    /**
     * Starts the page from a plain Context, so the caller gets no result back; isBuy travels as an
     * extra that init reads.
     */
    public static void showMiddleLogin(Context context,boolean isBuy){
        Intent intent = new Intent(context,LoginMiddleActivity.class);
        intent.putExtra("isBuy",isBuy);
        context.startActivity(intent);
    }

    /**
     * True when the page was opened on the way to a purchase; after a successful login it decides
     * whether a non-VIP user is sent to VipActivity.
     */
    private boolean isBuy = false;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.login_middle_activity;
    }

    @Override
    protected void init() {
        // Defaults to false when the extra is absent, so the page then behaves as a plain login
        // with no VIP redirect.
        isBuy = getIntent().getBooleanExtra("isBuy",false);
        topBar.setTitle("登录");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity starts itself with request code 100 and returns RESULT_OK only after a
        // successful registration, so this closes the middle page behind it; a cancelled or failed
        // registration leaves it open.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 100){
                finish();
            }
        }
    }

    @OnClick(value = {R.id.wechat,R.id.login,R.id.register,R.id.txtDeliver1,R.id.txtDeliver0})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.wechat:
                // The WeChat helper is initialised on every tap before sign-in starts; the outcome
                // arrives later through one of the three callbacks.
                WechatLogin.init(this, "YOUR_WECHAT_APP_ID");
                WechatLogin.getInstance().wechatLogin(new WechatLogin.WechatLoginResultCallBack() {

                    @Override
                    public void onSuccess(String code) {
                        // The code starts the server-side chain; the loading indicator is shown
                        // inside getLoginMsgFromWx, not here.
                        getLoginMsgFromWx(code);
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mContext, "用户取消", Toast.LENGTH_LONG).show();
                    }

                });
                break;
            case R.id.login:
                // Both login and register receive isBuy, so the VIP redirect still applies after
                // either one succeeds.
                LoginActivity.showLogin(this,isBuy);
                break;
            case R.id.register:
                RegisterActivity.showRegister(this,isBuy);
                break;
            case R.id.txtDeliver1:
                PrivacyActivity.showRule(LoginMiddleActivity.this, 1);
                break;
            case R.id.txtDeliver0:
                PrivacyActivity.showRule(LoginMiddleActivity.this, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Hashes the given password with MD5Util and stores that hash, not the plain text, on the
     * saved user. It never shows the loading indicator itself: when reached from registerWechat,
     * the indicator raised by getLoginMsgFromWx is still visible, and onNext or onError here hides
     * it.
     */
    private void login(String username,String pwd){
        String password = MD5Util.md5(pwd);
        RxHttp.postForm("api/dologin")
                .add("appid","YOUR_APP_ID")
                .add("username", username)
                .add("pwd", password)
                .asClass(ApiModel.class)//解析Object
                .to(RxLife.toMain(LoginMiddleActivity.this))
                .subscribe(new ResourceObserver<ApiModel>() {
                    @Override
                    public void onNext(ApiModel response) {
                        hideLoading();
                        // Only code 200 counts as success; any other code shows the server
                        // message, or a generic network tip when the message is empty.
                        if(response.getCode() == 200){
                            Toast.makeText(LoginMiddleActivity.this,"登录成功", Toast.LENGTH_LONG).show();
                            User user = response.getObj();
                            user.setPassword(password);
                            UserManager.getInstance().saveUser(user);
                            // finish only schedules the page to close, so the VipActivity launch
                            // below still runs; getIsVip() == 0 is read as not VIP.
                            finish();
                            if(isBuy){
                                if(user.getIsVip() == 0){
                                    startActivity(new Intent(LoginMiddleActivity.this,VipActivity.class));
                                }
                            }
                        }else{
                            if(TextUtils.isEmpty(response.getMsg())){
                                showErrorTip(topBar,"网络异常，请重试！");
                            }else{
                                showErrorTip(topBar,response.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing failures arrive here rather than in onNext, so the
                        // indicator is hidden and a generic failure tip is shown.
                        hideLoading();
                        showErrorTip(topBar,"登录失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * First step of the WeChat chain: exchanges the one-time authorization code for an access
     * token and openid at the WeChat OAuth token endpoint. On success it passes both on and leaves
     * the indicator visible; on error it hides the indicator and shows a toast.
     */
    private void getLoginMsgFromWx(String code){
        showLoading("正在登录...");
        RxHttp.get(String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code"
                , "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code))
                .asClass(WechatLoginModel.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    getLoginNickname(data.openid, data.access_token);
                }, error -> {
                    hideLoading();
                    Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Second step: fetches the WeChat profile for the openid using the access token, asking for
     * Simplified Chinese text.
     */
    private void getLoginNickname(String openid, String access_token){
        RxHttp.get(String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN"
                , access_token, openid))
                .asClass(WechatUserInfo.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    // A reply can arrive without a transport error yet still carry an errcode; a
                    // non-empty errcode stops the chain here, while a null or empty one goes on to
                    // registration.
                    if(data.errcode != null && !data.errcode.isEmpty()){
                        Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }else{
                        registerWechat(data);
                    }
                }, error -> {
                    hideLoading();
                    Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Registers the WeChat user with the openid as username and its MD5 hash as password, using
     * loginType 2. Because login hashes its pwd argument the same way, login(openid, openid) sends
     * the identical hash, so a repeat WeChat sign-in with the same openid reaches the account this
     * created.
     */
    private void registerWechat(WechatUserInfo user){
        String password = MD5Util.md5(user.openid);
        RxHttp.postForm("api/doRegister")
                .add("appid","YOUR_APP_ID")
                .add("username", user.openid)
                .add("pwd", password)
                .add("loginType", "2")
                .add("nickName", user.nickname)
                .asClass(ApiModel.class)//解析Object
                .to(RxLife.toMain(LoginMiddleActivity.this))
                .subscribe(new ResourceObserver<ApiModel>() {
                    @Override
                    public void onNext(ApiModel response) {
                        // The success branch matches login's: hide the indicator, save the user
                        // with the hashed password, close, then apply the isBuy VIP check.
                        if(response.getCode() == 200){
                            hideLoading();
                            Toast.makeText(LoginMiddleActivity.this,"登录成功", Toast.LENGTH_LONG).show();
                            User user = response.getObj();
                            user.setPassword(password);
                            UserManager.getInstance().saveUser(user);
                            finish();
                            if(isBuy){
                                if(user.getIsVip() == 0){
                                    startActivity(new Intent(LoginMiddleActivity.this,VipActivity.class));
                                }
                            }
                        }else if(response.getCode() == 1){
                            /** 微信账号存在，直接登录 */
                            login(user.openid,user.openid);
                        }else{
                            // Any other code ends the chain, so the indicator is hidden before the
                            // tip is shown.
                            hideLoading();
                            if(TextUtils.isEmpty(response.getMsg())){
                                showErrorTip(topBar,"网络异常，请重试！");
                            }else{
                                showErrorTip(topBar,response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showErrorTip(topBar,"网络异常，请重试！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
