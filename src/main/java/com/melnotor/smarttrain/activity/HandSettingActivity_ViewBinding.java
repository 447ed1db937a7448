/*
 * Binds HandSettingActivity's toolbar and its two mark images under a root view and routes taps on
 * tv_left and tv_right_hand to selectLeft and selectRigth through debouncing listeners; unbind
 * clears the fields and both listeners, and it can run only once.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class HandSettingActivity_ViewBinding implements Unbinder {
  private HandSettingActivity target;

  /**
   * This field and the next hold the tv_left and tv_right_hand views so unbind can detach their
   * click listeners.
   */
  private View view2131231178;

  private View view2131231217;

  public HandSettingActivity_ViewBinding(HandSettingActivity target) {
    // With no root given, lookups start from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HandSettingActivity_ViewBinding(final HandSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or has the wrong view type, naming the field
    // or method in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivon_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'selectLeft'");
    view2131231178 = view;
    // The debouncing listener drops a click that arrives before the previous bound click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_hand, "method 'selectRigth'");
    view2131231217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRigth();
      }
    });
  }

  @Override
  public void unbind() {
    HandSettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivLeft = null;
    target.ivRight = null;

    view2131231178.setOnClickListener(null);
    view2131231178 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
  }
}
