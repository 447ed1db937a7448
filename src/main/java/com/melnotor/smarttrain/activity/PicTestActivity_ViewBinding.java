/*
 * Wires PicTestActivity to its layout. It assigns the back icon, the HandView and the tv_set text,
 * and forwards taps on the icon to back() and taps on tv_set to setData. unbind reverses all of
 * this, once only.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.HandView;

public class PicTestActivity_ViewBinding implements Unbinder {
  private PicTestActivity target;

  private View ivBackView;

  private View tvSetView;

  @UiThread
  public PicTestActivity_ViewBinding(PicTestActivity target) {
    // The decor view is used as the search root, so this works only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicTestActivity_ViewBinding(final PicTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.iv_back is absent from the layout. The description string
    // names both the field and the method that depend on the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener ignores a tap made while an earlier one is being handled, so back()
    // runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.handView = Utils.findRequiredViewAsType(source, R.id.hand_view, "field 'handView'", HandView.class);
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'setData'");
    target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", TextView.class);
    tvSetView = view;
    // The tapped view is passed through to setData as its View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setData(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicTestActivity target = this.target;
    // target is nulled first, so a repeated call fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.handView = null;
    target.tvSet = null;

    // The stored views are needed here because clicks were attached to them and must be detached
    // before the references are dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
  }
}
