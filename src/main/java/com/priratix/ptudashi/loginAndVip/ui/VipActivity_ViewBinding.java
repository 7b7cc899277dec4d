/*
 * Connects VipActivity's view fields to the views in its layout and routes clicks on the three
 * plan cards and the submit button to viewClick. The constructor looks up each id, failing through
 * Utils.findRequiredView when a view is missing, and keeps the clickable views so that unbind can
 * later detach their listeners. unbind can run only once; it nulls the activity's fields and the
 * stored views.
 */
package com.priratix.ptudashi.loginAndVip.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.ptudashi.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  private View vipLayout1View;

  private View vipLayout2View;

  private View vipLayout3View;

  private View submitView;

  /**
   * Binds against the activity's decor view, so it must run after the content view has been set.
   */
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable view gets a DebouncingOnClickListener, which drops rapid repeat taps before
   * calling viewClick; this matters for submit, where a double tap could start two payments.
   */
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.vipLayout1, "field 'vip1' and method 'viewClick'");
    target.vip1 = view;
    vipLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
    target.originalPrice1 = Utils.findRequiredViewAsType(source, R.id.originalPrice1, "field 'originalPrice1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vipLayout2, "field 'vip2' and method 'viewClick'");
    target.vip2 = view;
    vipLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
    target.originalPrice2 = Utils.findRequiredViewAsType(source, R.id.originalPrice2, "field 'originalPrice2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vipLayout3, "field 'vip3' and method 'viewClick'");
    target.vip3 = view;
    vipLayout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.name3 = Utils.findRequiredViewAsType(source, R.id.name3, "field 'name3'", TextView.class);
    target.price3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'price3'", TextView.class);
    target.originalPrice3 = Utils.findRequiredViewAsType(source, R.id.originalPrice3, "field 'originalPrice3'", TextView.class);
    target.payPrice = Utils.findRequiredViewAsType(source, R.id.payPrice, "field 'payPrice'", TextView.class);
    target.vipDes = Utils.findRequiredViewAsType(source, R.id.vipDes, "field 'vipDes'", TextView.class);
    target.priceDesc2 = Utils.findRequiredViewAsType(source, R.id.priceDesc2, "field 'priceDesc2'", TextView.class);
    target.priceDesc3 = Utils.findRequiredViewAsType(source, R.id.priceDesc3, "field 'priceDesc3'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    // submit has no field in the activity; it is kept only in submitView so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.submit, "method 'viewClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because the first call cleared target. Detaching
   * the listeners stops the views from referencing the activity after unbinding.
   */
  @Override
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.vip1 = null;
    target.name1 = null;
    target.price1 = null;
    target.originalPrice1 = null;
    target.vip2 = null;
    target.name2 = null;
    target.price2 = null;
    target.originalPrice2 = null;
    target.vip3 = null;
    target.name3 = null;
    target.price3 = null;
    target.originalPrice3 = null;
    target.payPrice = null;
    target.vipDes = null;
    target.priceDesc2 = null;
    target.priceDesc3 = null;
    target.username = null;

    vipLayout1View.setOnClickListener(null);
    vipLayout1View = null;
    vipLayout2View.setOnClickListener(null);
    vipLayout2View = null;
    vipLayout3View.setOnClickListener(null);
    vipLayout3View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
