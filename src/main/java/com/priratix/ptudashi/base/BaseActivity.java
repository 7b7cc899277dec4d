/*
 * Base screen that sets the layout from getContentViewId, binds annotated views, then calls init.
 * It also offers one tracked loading dialog and short-lived tip dialogs.
 */
package com.priratix.ptudashi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 所有页面的基类：设置布局、绑定视图、加载框和提示
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity activity;

    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        // Order matters: the layout must exist before binding can find its views, and init runs
        // after binding so subclasses can use their bound fields.
        setContentView(getContentViewId());
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open loading dialog before the window goes away, and unbinds views before
        // super.onDestroy.
        hideLoading();
        unbinder.unbind();
        super.onDestroy();
    }

    public void showLoading(String msg) {
        // Closes any previous loading dialog first, so this activity tracks and shows at most one.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showErrorTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    public void showNormalTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    private void showTip(View view, int iconType, String msg) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tip.show();
        // Tips are not tracked. Each is dismissed 1500 ms later through the given view's message
        // queue, so hideLoading does not close them.
        view.postDelayed(tip::dismiss, 1500);
    }
}
