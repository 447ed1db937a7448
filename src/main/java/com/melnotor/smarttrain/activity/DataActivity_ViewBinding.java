/*
 * Connects DataActivity's fields to the views of its layout and routes three of those views to
 * click handlers. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the activity. tv_property, tv_more and tv_delete also get debounced click listeners
 * that call showProerty, toMore and toDelete with the clicked view. unbind may run only once: it
 * nulls every field on the activity and detaches the three listeners through the views it kept.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class DataActivity_ViewBinding implements Unbinder {
  private DataActivity target;

  /**
   * The three clickable views are held here, not read back from the activity, so unbind can still
   * detach their listeners after the activity's fields are nulled.
   */
  private View tvPropertyView;

  private View tvMoreView;

  private View tvDeleteView;

  public DataActivity_ViewBinding(DataActivity target) {
    // Delegates with the window's decor view as the search root, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public DataActivity_ViewBinding(final DataActivity target, View source) {
    this.target = target;

    // Shared temporary for each view that is both a field and a click source; it is reassigned for
    // each of the three.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.piechart = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
    target.barchart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barchart'", BarChart.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPlaySpeed = Utils.findRequiredViewAsType(source, R.id.tv_play_speed, "field 'tvPlaySpeed'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // Clickable views take two steps. findRequiredView fetches the plain View so the listener can
    // be set on it, then castView yields the typed field; the description names both the field and
    // the method for any error.
    view = Utils.findRequiredView(source, R.id.tv_property, "field 'tvProperty' and method 'showProerty'");
    target.tvProperty = Utils.castView(view, R.id.tv_property, "field 'tvProperty'", TextView.class);
    tvPropertyView = view;
    // DebouncingOnClickListener ignores clicks until a reset posted to the main thread has run,
    // and that flag is shared by every such listener. A second tap that arrives before the reset
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProerty(p0);
      }
    });
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvNormal'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvLeftTransition = Utils.findRequiredViewAsType(source, R.id.tv_left_transition, "field 'tvLeftTransition'", TextView.class);
    target.tvRightTransition = Utils.findRequiredViewAsType(source, R.id.tv_right_transition, "field 'tvRightTransition'", TextView.class);
    target.tvLeftAngle = Utils.findRequiredViewAsType(source, R.id.tv_left_angle, "field 'tvLeftAngle'", TextView.class);
    target.tvRightAngle = Utils.findRequiredViewAsType(source, R.id.tv_right_angle, "field 'tvRightAngle'", TextView.class);
    target.tvMaxTransition = Utils.findRequiredViewAsType(source, R.id.tv_max_transition, "field 'tvMaxTransition'", TextView.class);
    target.tvMaxAngle = Utils.findRequiredViewAsType(source, R.id.tv_max_angle, "field 'tvMaxAngle'", TextView.class);
    target.tvAverageTransition = Utils.findRequiredViewAsType(source, R.id.tv_average_transition, "field 'tvAverageTransition'", TextView.class);
    target.tvAverageRotote = Utils.findRequiredViewAsType(source, R.id.tv_average_rotote, "field 'tvAverageRotote'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.rlvSinglepole = Utils.findRequiredViewAsType(source, R.id.rlv_singlepole, "field 'rlvSinglepole'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'toMore'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'toDelete'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // Same two-step pattern as tv_property and tv_more; this is the last of the three click
    // sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDelete(p0);
      }
    });
    // The remaining fields are display-only views, bound without listeners.
    target.tvTiltAngle = Utils.findRequiredViewAsType(source, R.id.tv_tilt_angle, "field 'tvTiltAngle'", TextView.class);
    target.tvIntensity = Utils.findRequiredViewAsType(source, R.id.tv_intensity, "field 'tvIntensity'", TextView.class);
    target.tvFrontTransitionx = Utils.findRequiredViewAsType(source, R.id.tv_front_transitionx, "field 'tvFrontTransitionx'", TextView.class);
    target.tvFrontTransitiony = Utils.findRequiredViewAsType(source, R.id.tv_front_transitiony, "field 'tvFrontTransitiony'", TextView.class);
    target.tvMaxAcceleration = Utils.findRequiredViewAsType(source, R.id.tv_max_acceleration, "field 'tvMaxAcceleration'", TextView.class);
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.tvTransitionAngle = Utils.findRequiredViewAsType(source, R.id.tv_transitionAngle, "field 'tvTransitionAngle'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    // The pie, bar and radar chart fields are plain bindings with no listeners attached.
    target.radarChart = Utils.findRequiredViewAsType(source, R.id.radarChart, "field 'radarChart'", RadarChart.class);
    target.tvRateLeftmove = Utils.findRequiredViewAsType(source, R.id.tv_rate_leftmove, "field 'tvRateLeftmove'", TextView.class);
    target.tvRateNoraml = Utils.findRequiredViewAsType(source, R.id.tv_rate_noraml, "field 'tvRateNoraml'", TextView.class);
    target.tvRateLeftrotation = Utils.findRequiredViewAsType(source, R.id.tv_rate_leftrotation, "field 'tvRateLeftrotation'", TextView.class);
    target.tvRateRightmove = Utils.findRequiredViewAsType(source, R.id.tv_rate_rightmove, "field 'tvRateRightmove'", TextView.class);
    target.tvRateRightrotation = Utils.findRequiredViewAsType(source, R.id.tv_rate_rightrotation, "field 'tvRateRightrotation'", TextView.class);
    target.tvBackTransitionx = Utils.findRequiredViewAsType(source, R.id.tv_back_transitionx, "field 'tvBackTransitionx'", TextView.class);
    target.tvBackTransitiony = Utils.findRequiredViewAsType(source, R.id.tv_back_transitiony, "field 'tvBackTransitiony'", TextView.class);
    target.tvBackTransitionAngle = Utils.findRequiredViewAsType(source, R.id.tv_back_transitionAngle, "field 'tvBackTransitionAngle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the nulling below still reaches the
    // activity.
    DataActivity target = this.target;
    // Guards against a second unbind, since target is null only after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity holds no view references
    // after unbind. A field added to the constructor must be added here as well.
    target.piechart = null;
    target.barchart = null;
    target.toolbar = null;
    target.tvPlaySpeed = null;
    target.tvStart = null;
    target.tvDuration = null;
    target.tvCount = null;
    target.tvProperty = null;
    target.tvNormal = null;
    target.tvAll = null;
    target.tvLeftTransition = null;
    target.tvRightTransition = null;
    target.tvLeftAngle = null;
    target.tvRightAngle = null;
    target.tvMaxTransition = null;
    target.tvMaxAngle = null;
    target.tvAverageTransition = null;
    target.tvAverageRotote = null;
    target.tvLevel = null;
    target.rlvSinglepole = null;
    target.tvMore = null;
    target.tvDelete = null;
    target.tvTiltAngle = null;
    target.tvIntensity = null;
    target.tvFrontTransitionx = null;
    target.tvFrontTransitiony = null;
    target.tvMaxAcceleration = null;
    target.tvStopTime = null;
    target.tvTransitionAngle = null;
    target.tvUnit = null;
    target.radarChart = null;
    target.tvRateLeftmove = null;
    target.tvRateNoraml = null;
    target.tvRateLeftrotation = null;
    target.tvRateRightmove = null;
    target.tvRateRightrotation = null;
    target.tvBackTransitionx = null;
    target.tvBackTransitiony = null;
    target.tvBackTransitionAngle = null;

    // Listeners are detached through the kept views because the activity fields are already null
    // at this point; this also drops each listener's reference to the activity.
    tvPropertyView.setOnClickListener(null);
    tvPropertyView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
