/*
 * Shows one rule text, chosen by the int extra "type", with a matching title and a back button
 * that closes the page.
 */
package com.priratix.ptudashi.activty;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.priratix.ptudashi.R;
import com.priratix.ptudashi.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 协议页面：0 用户协议，1 隐私政策，2 购买须知
 */
public class PrivacyActivity extends BaseActivity {

    /**
     * Starts the page for the given type, which indexes both rule_titles and rule_texts, so it
     * must lie within the bounds of both arrays.
     */
    public static void showRule(Activity activity, int type) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.ruleText)
    TextView ruleText;

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_activity;
    }

    @Override
    protected void init() {
        // A missing extra falls back to 0, the first entry of each array.
        int type = getIntent().getIntExtra("type", 0);
        topBar.setTitle(getResources().getStringArray(R.array.rule_titles)[type]);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ruleText.setText(getResources().getStringArray(R.array.rule_texts)[type]);
    }
}
