/*
 * Connects RegisterActivity to its layout: the constructor fills the top bar and the three
 * EditText fields. Clicks from the register button and the two rule links go to registerAction
 * through debouncing listeners, and each clickable view is kept so unbind can detach it.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ptudashi.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View registerView;

  private View txtDeliver1View;

  private View txtDeliver0View;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is used as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // Each lookup throws when the id is missing or the view has the wrong type, so a layout that
    // lacks one of these fields fails at bind time rather than later.
    target.account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'account'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'password'", EditText.class);
    target.password1 = Utils.findRequiredViewAsType(source, R.id.et_pass1, "field 'password1'", EditText.class);
    // All three click views call the same method, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.register, "method 'registerAction'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDeliver1, "method 'registerAction'");
    txtDeliver1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDeliver0, "method 'registerAction'");
    txtDeliver0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerAction(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    // Nulling the activity's fields means it no longer refers to these views after unbinding.
    target.account = null;
    target.password = null;
    target.password1 = null;

    registerView.setOnClickListener(null);
    registerView = null;
    txtDeliver1View.setOnClickListener(null);
    txtDeliver1View = null;
    txtDeliver0View.setOnClickListener(null);
    txtDeliver0View = null;
  }
}
