/*
 * Binds a LengthSettingActivity's toolbar, length label and seek bar from the given root view, or
 * from the window's decor view when given only the activity. A missing view, or one of the wrong
 * type, throws at construction, and the message names the field. unbind() nulls the three fields
 * and may run only once.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class LengthSettingActivity_ViewBinding implements Unbinder {
  private LengthSettingActivity target;

  @UiThread
  public LengthSettingActivity_ViewBinding(LengthSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LengthSettingActivity_ViewBinding(LengthSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.sbLength = Utils.findRequiredViewAsType(source, R.id.sb_length, "field 'sbLength'", SeekBar.class);
  }

  @Override
  public void unbind() {
    LengthSettingActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvLength = null;
    target.sbLength = null;
  }
}
