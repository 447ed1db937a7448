/*
 * Binds CustomLevelSettingActivity's toolbar and angle field to their views by id and clears both
 * references again on unbind. A view missing from the layout makes binding fail.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class CustomLevelSettingActivity_ViewBinding implements Unbinder {
  private CustomLevelSettingActivity target;

  public CustomLevelSettingActivity_ViewBinding(CustomLevelSettingActivity target) {
    // With no explicit root, the search covers the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CustomLevelSettingActivity_ViewBinding(CustomLevelSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etAngle = Utils.findRequiredViewAsType(source, R.id.et_angle, "field 'etAngle'", EditText.class);
  }

  @Override
  public void unbind() {
    CustomLevelSettingActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etAngle = null;
  }
}
