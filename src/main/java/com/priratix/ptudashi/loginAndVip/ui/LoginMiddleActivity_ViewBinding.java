package com.priratix.ptudashi.loginAndVip.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ptudashi.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginMiddleActivity_ViewBinding implements Unbinder {
  private LoginMiddleActivity target;

  private View view7f080360;

  private View view7f080129;

  private View view7f0801b8;

  private View view7f08033f;

  private View view7f080194;

  public LoginMiddleActivity_ViewBinding(LoginMiddleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginMiddleActivity_ViewBinding(final LoginMiddleActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.wechat, "method 'onClick'");
    view7f080360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    view7f080129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    view7f0801b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDeliver1, "method 'onClick'");
    view7f08033f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDeliver0, "method 'onClick'");
    view7f080194 = view;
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
    this.target = null;

    target.topBar = null;

    view7f080360.setOnClickListener(null);
    view7f080360 = null;
    view7f080129.setOnClickListener(null);
    view7f080129 = null;
    view7f0801b8.setOnClickListener(null);
    view7f0801b8 = null;
    view7f08033f.setOnClickListener(null);
    view7f08033f = null;
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
  }
}
