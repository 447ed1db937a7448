/*
 * Binds the four views of BleSettingActivity by id into its fields, using the window's decor view
 * as the root when no source view is given. Each lookup fails with an error naming the field when
 * the view is absent or of the wrong type. unbind nulls those fields and may run only once;
 * because target is cleared first, a second call throws IllegalStateException.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class BleSettingActivity_ViewBinding implements Unbinder {
    private BleSettingActivity target;

    @UiThread
    public BleSettingActivity_ViewBinding(BleSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BleSettingActivity_ViewBinding(BleSettingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rlvUse = Utils.findRequiredViewAsType(source, R.id.rlv_use, "field 'rlvUse'", RecyclerView.class);
        target.rlvConnected = Utils.findRequiredViewAsType(source, R.id.rlv_connected, "field 'rlvConnected'", RecyclerView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        BleSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rlvUse = null;
        target.rlvConnected = null;
        target.tvStatus = null;
    }
}
