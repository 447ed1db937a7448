/*
 * Connects HandModeActivity's bound fields to views under a root view and routes taps on tv_voice
 * to testData through a debouncing listener; unbind reverses this, and it can run only once.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.HandView;
import com.melnotor.smarttrain.widget.HandView2;
import com.melnotor.smarttrain.widget.Toolbar;

public class HandModeActivity_ViewBinding implements Unbinder {
  private HandModeActivity target;

  /**
   * Keeps the tv_voice view so unbind can remove its click listener.
   */
  private View view2131231252;

  public HandModeActivity_ViewBinding(HandModeActivity target) {
    // With no root given, lookups start from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HandModeActivity_ViewBinding(final HandModeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, naming the
    // field or method in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.handAView = Utils.findRequiredViewAsType(source, R.id.handA_view, "field 'handAView'", HandView.class);
    target.handBView = Utils.findRequiredViewAsType(source, R.id.handB_view, "field 'handBView'", HandView2.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_angle, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_voice, "method 'testData'");
    view2131231252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testData(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HandModeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.handAView = null;
    target.handBView = null;
    target.tvTips = null;

    view2131231252.setOnClickListener(null);
    view2131231252 = null;
  }
}
