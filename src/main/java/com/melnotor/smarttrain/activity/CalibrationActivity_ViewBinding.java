/*
 * Binds the five views of CalibrationActivity by id and wires clicks on tv_start to its start
 * method through a listener that filters rapid repeat clicks. That view is also kept in
 * tvStartView so unbind can remove the listener after nulling the activity's fields. The
 * one-argument constructor searches the window's decor view. unbind can run once; after the first
 * call target is null, and a second call throws IllegalStateException.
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

public class CalibrationActivity_ViewBinding implements Unbinder {
    private CalibrationActivity target;

    private View tvStartView;

    @UiThread
    public CalibrationActivity_ViewBinding(CalibrationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalibrationActivity_ViewBinding(final CalibrationActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
        View view;
        // The view is looked up once and cast separately because it serves both the field and the
        // click binding; the lookup fails with an error naming both when the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'start'");
        target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
        tvStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.start();
            }
        });
        target.llFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'llFinish'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CalibrationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvTips = null;
        target.ivDevice = null;
        target.tvStart = null;
        target.llFinish = null;

        // Clearing the listener drops its reference to the activity, so the view no longer calls
        // start after unbinding.
        tvStartView.setOnClickListener(null);
        tvStartView = null;
    }
}
