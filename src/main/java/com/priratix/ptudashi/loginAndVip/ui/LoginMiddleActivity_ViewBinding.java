/*
 * Wires LoginMiddleActivity to its layout: the constructor looks up the top bar and five clickable
 * views and keeps each view. Every clickable view gets a debouncing listener that forwards to
 * target.onClick, where the view id picks the action, and unbind undoes all of this.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ptudashi.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginMiddleActivity_ViewBinding implements Unbinder {
  private LoginMiddleActivity target;

  private View wechatView;

  private View loginView;

  private View registerView;

  private View txtDeliver1View;

  private View txtDeliver0View;

  public LoginMiddleActivity_ViewBinding(LoginMiddleActivity target) {
    // With no explicit root, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginMiddleActivity_ViewBinding(final LoginMiddleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a QMUITopBarLayout,
    // naming the field by the quoted text.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.wechat, "method 'onClick'");
    wechatView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start the WeChat flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDeliver1, "method 'onClick'");
    txtDeliver1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDeliver0, "method 'onClick'");
    txtDeliver0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginMiddleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the null check above.
    this.target = null;

    target.topBar = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    wechatView.setOnClickListener(null);
    wechatView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    txtDeliver1View.setOnClickListener(null);
    txtDeliver1View = null;
    txtDeliver0View.setOnClickListener(null);
    txtDeliver0View = null;
  }
}
