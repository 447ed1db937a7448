/*
 * Wires DataTestActivity to its layout by assigning the back icon and chart fields and routing
 * back-icon taps to back(). unbind clears both the fields and the listener, and it may run only
 * once.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.melnotor.smarttrain.R;

public class DataTestActivity_ViewBinding implements Unbinder {
  private DataTestActivity target;

  private View ivBackView;

  @UiThread
  public DataTestActivity_ViewBinding(DataTestActivity target) {
    // This constructor searches the activity's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataTestActivity_ViewBinding(final DataTestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so back() is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.barchart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barchart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataTestActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.barchart = null;

    // Removing the listener drops the anonymous class that still refers to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
