/*
 * Binds DeviceNameActivity's toolbar, name field and confirm button by id and routes confirm
 * clicks to toModify. unbind undoes both and may run only once.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class DeviceNameActivity_ViewBinding implements Unbinder {
  private DeviceNameActivity target;

  /**
   * Kept so unbind can detach the listener after target.tvSure has been nulled.
   */
  private View tvSureView;

  public DeviceNameActivity_ViewBinding(DeviceNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceNameActivity_ViewBinding(final DeviceNameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // The confirm view is fetched as a plain View first so the debounced listener can be set on
    // it, then cast for the tvSure field.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'toModify'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because toModify takes no arguments.
        target.toModify();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etName = null;
    target.tvSure = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
