/*
 * Binds TrainModeActivity's view fields to views looked up by id under a root view, and sends
 * clicks on the info view to toXyDes through a debouncing listener. The one-argument constructor
 * uses the window's decor view as the root. unbind clears every bound field and the click
 * listener, and it may run only once.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.AngleChartView;
import com.melnotor.smarttrain.widget.Toolbar;

public class TrainModeActivity_ViewBinding implements Unbinder {
  private TrainModeActivity target;

  /**
   * Kept so that unbind can detach the click listener from this view.
   */
  private View tvInfo;

  public TrainModeActivity_ViewBinding(TrainModeActivity target) {
    // Uses the decor view as the root, so the content view must already be set when binding
    // happens.
    this(target, target.getWindow().getDecorView());
  }

  public TrainModeActivity_ViewBinding(final TrainModeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the quoted field name in its message, if the id is missing from the
    // layout or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.angleChartView = Utils.findRequiredViewAsType(source, R.id.angle_chart_view, "field 'angleChartView'", AngleChartView.class);
    target.tvTransitionX = Utils.findRequiredViewAsType(source, R.id.tv_transitionX, "field 'tvTransitionX'", TextView.class);
    target.tvTransitionY = Utils.findRequiredViewAsType(source, R.id.tv_transitionY, "field 'tvTransitionY'", TextView.class);
    target.tvTransitionAngle = Utils.findRequiredViewAsType(source, R.id.tv_origin_angle, "field 'tvTransitionAngle'", TextView.class);
    target.tvBackTransitionX = Utils.findRequiredViewAsType(source, R.id.tv_back_transitionX, "field 'tvBackTransitionX'", TextView.class);
    target.tvBackTransitionY = Utils.findRequiredViewAsType(source, R.id.tv_back_transitionY, "field 'tvBackTransitionY'", TextView.class);
    target.tvBackTransitionAngle = Utils.findRequiredViewAsType(source, R.id.tv_back_origin_angle, "field 'tvBackTransitionAngle'", TextView.class);
    target.tvTiteAngle = Utils.findRequiredViewAsType(source, R.id.tv_tite_angle, "field 'tvTiteAngle'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_info, "method 'toXyDes'");
    tvInfo = view;
    // The debouncing listener drops rapid repeat clicks, so quick taps do not open several info
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toXyDes();
      }
    });
  }

  @Override
  public void unbind() {
    TrainModeActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.angleChartView = null;
    target.tvTransitionX = null;
    target.tvTransitionY = null;
    target.tvTransitionAngle = null;
    target.tvBackTransitionX = null;
    target.tvBackTransitionY = null;
    target.tvBackTransitionAngle = null;
    target.tvTiteAngle = null;
    target.tvHeight = null;
    target.tvTips = null;
    target.llData = null;

    // The listener is removed so that the view no longer refers back to the activity.
    tvInfo.setOnClickListener(null);
    tvInfo = null;
  }
}
