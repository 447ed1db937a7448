/*
 * Binds the views of a hardware update screen into a HardwareUpdateActivity's fields and routes
 * taps on the update button to its update() method. The two-argument constructor looks up each
 * required view under the given root view; a missing id or a view of the wrong type fails there,
 * and the description string names the field in the error. The one-argument constructor uses the
 * activity window's decor view as that root. unbind() may run once: it drops the target, nulls
 * every bound field and detaches the click listener.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class HardwareUpdateActivity_ViewBinding implements Unbinder {
  private HardwareUpdateActivity target;

  /**
   * Keeps the update button separately, so unbind can still detach its listener after
   * target.tvUpdate has been nulled.
   */
  private View tvUpdateView;

  @UiThread
  public HardwareUpdateActivity_ViewBinding(HardwareUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HardwareUpdateActivity_ViewBinding(final HardwareUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
    target.tvUpdateTips = Utils.findRequiredViewAsType(source, R.id.tv_update_tips, "field 'tvUpdateTips'", TextView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Looked up once and then cast, because the same view is both a field and a click source; the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'update'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    // The debouncing listener collapses rapid repeated taps, so update() is not started twice by
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llUpdateDes = Utils.findRequiredViewAsType(source, R.id.ll_update_des, "field 'llUpdateDes'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HardwareUpdateActivity target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivCircle = null;
    target.tvUpdateTips = null;
    target.tvDevice = null;
    target.tvVersion = null;
    target.tvUpdate = null;
    target.tvProgress = null;
    target.tvContent = null;
    target.llUpdateDes = null;

    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
  }
}
