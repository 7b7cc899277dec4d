/*
 * Connects UserActivity's annotated fields to views in its layout and routes clicks on four views
 * to btnClick. The constructor looks up each id in the source view, casts it where the field has a
 * narrower type, and keeps its own references to the clickable views. unbind later nulls the
 * activity's fields and detaches those listeners. It may run only once, because a second call
 * finds target null and throws.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ptudashi.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 个人中心页面的视图绑定
 */
public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, where null marks the bindings as already released.
   */
  private UserActivity target;

  /**
   * These views are kept here, apart from the activity's fields, so unbind can still remove their
   * listeners after nulling the target's fields; loginOut has no field at all.
   */
  private View continueVipView;
  private View changePasswordView;
  private View delAccountView;
  private View loginOutView;

  public UserActivity_ViewBinding(UserActivity target) {
    // With no explicit root, lookups search the window's decor view, so the content view must be
    // set before this is built.
    this(target, target.getWindow().getDecorView());
  }

  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.vipState = Utils.findRequiredViewAsType(source, R.id.vipState, "field 'vipState'", TextView.class);
    target.vipType = Utils.findRequiredViewAsType(source, R.id.vipType, "field 'vipType'", TextView.class);
    target.vipAvailableDays = Utils.findRequiredViewAsType(source, R.id.vipAvailableDays, "field 'vipAvailableDays'", TextView.class);
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    View continueVip = Utils.findRequiredView(source, R.id.continueVip, "field 'continueVip' and method 'btnClick'");
    target.continueVip = Utils.castView(continueVip, R.id.continueVip, "field 'continueVip'", TextView.class);
    continueVipView = continueVip;
    // A debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap does not open two screens or send two requests.
    continueVip.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    View changePassword = Utils.findRequiredView(source, R.id.changePassword, "field 'changePassword' and method 'btnClick'");
    target.changePassword = changePassword;
    changePasswordView = changePassword;
    changePassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.limitDayLayout = Utils.findRequiredView(source, R.id.limitDayLayout, "field 'limitDayLayout'");
    View delAccount = Utils.findRequiredView(source, R.id.delAccount, "field 'delAccount' and method 'btnClick'");
    target.delAccount = Utils.castView(delAccount, R.id.delAccount, "field 'delAccount'", ImageView.class);
    delAccountView = delAccount;
    delAccount.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // loginOut is found and wired but stored only here, since UserActivity declares no field for
    // it.
    View loginOut = Utils.findRequiredView(source, R.id.loginOut, "method 'btnClick'");
    loginOutView = loginOut;
    loginOut.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above.
    this.target = null;

    target.topBar = null;
    target.username = null;
    target.nick = null;
    target.vipState = null;
    target.vipType = null;
    target.vipAvailableDays = null;
    target.continueVip = null;
    target.changePassword = null;
    target.limitDayLayout = null;
    target.delAccount = null;

    // Removing the listeners drops the anonymous classes' references to target, so these views no
    // longer hold the activity.
    continueVipView.setOnClickListener(null);
    continueVipView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    delAccountView.setOnClickListener(null);
    delAccountView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
  }
}
