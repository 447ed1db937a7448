/*
 * Binds PlayModeActivity's views and click handlers from a root view, and undoes both on unbind.
 * The constructor looks up each view by id and assigns it to the activity's field. Each clickable
 * view gets a debouncing listener that calls one activity method, and is also kept in one of this
 * object's View fields so unbind can later detach the listener. unbind must run at most once,
 * after the constructor: it clears the target reference, nulls every bound activity field and
 * removes the listeners.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.AngleChartView;
import com.melnotor.smarttrain.widget.SpeedChartView;
import com.melnotor.smarttrain.widget.Toolbar;

public class PlayModeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private PlayModeActivity target;

  /**
   * These View fields hold only the clickable views, so unbind can remove their listeners. For
   * tv_info and ll_show they are the only references, because the activity has no field for those
   * views.
   */
  private View view2131230886;

  private View view2131230966;

  private View view2131231060;

  private View view2131231061;

  private View view2131231100;

  private View view2131231238;

  private View view2131231194;

  /**
   * Uses the window's decor view as the lookup root, so each id is searched across the whole
   * activity window. The activity's content view must already be set, or the required lookups
   * fail.
   */
  public PlayModeActivity_ViewBinding(PlayModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws an IllegalStateException naming the quoted field or method if
   * the id is absent from source or the view has the wrong type. A layout missing any of these ids
   * therefore fails here, not later with a null field.
   */
  public PlayModeActivity_ViewBinding(final PlayModeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once with findRequiredView, then cast for the
    // field and given a listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.speedChartview = Utils.findRequiredViewAsType(source, R.id.speed_chartview, "field 'speedChartview'", SpeedChartView.class);
    target.angleChartView = Utils.findRequiredViewAsType(source, R.id.angle_chart_view, "field 'angleChartView'", AngleChartView.class);
    target.llDataDetail = Utils.findRequiredViewAsType(source, R.id.ll_data_detail, "field 'llDataDetail'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'tvReplay' and method 'replay'");
    target.tvReplay = Utils.castView(view, R.id.tv_replay, "field 'tvReplay'", TextView.class);
    view2131231100 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // re-enable posted by an earlier debounced click, so a quick double tap calls replay only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replay();
      }
    });
    target.tvWearTitle = Utils.findRequiredViewAsType(source, R.id.tv_wear_title, "field 'tvWearTitle'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tvIntensity = Utils.findRequiredViewAsType(source, R.id.tv_intensity, "field 'tvIntensity'", TextView.class);
    target.tvOriginAngle = Utils.findRequiredViewAsType(source, R.id.tv_origin_angle, "field 'tvOriginAngle'", TextView.class);
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
    target.tvMaxAcceleration = Utils.findRequiredViewAsType(source, R.id.tv_max_acceleration, "field 'tvMaxAcceleration'", TextView.class);
    target.tvTransitionX = Utils.findRequiredViewAsType(source, R.id.tv_transitionX, "field 'tvTransitionX'", TextView.class);
    target.tvTransitionY = Utils.findRequiredViewAsType(source, R.id.tv_transitionY, "field 'tvTransitionY'", TextView.class);
    target.tvTransitionAngle = Utils.findRequiredViewAsType(source, R.id.tv_transition_angle, "field 'tvTransitionAngle'", TextView.class);
    target.tvBackTransitionX = Utils.findRequiredViewAsType(source, R.id.tv_back_transitionX, "field 'tvBackTransitionX'", TextView.class);
    target.tvBackTransitionY = Utils.findRequiredViewAsType(source, R.id.tv_back_transitionY, "field 'tvBackTransitionY'", TextView.class);
    target.tvBackTransitionAngle = Utils.findRequiredViewAsType(source, R.id.tv_back_transition_angle, "field 'tvBackTransitionAngle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'end'");
    target.tvEnd = Utils.castView(view, R.id.tv_end, "field 'tvEnd'", TextView.class);
    view2131231060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.end();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_front, "field 'tvFront' and method 'front'");
    target.tvFront = Utils.castView(view, R.id.tv_front, "field 'tvFront'", TextView.class);
    view2131231061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.front();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131231238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // Both ll_parent here and ll_show below route to tohideData and pass the clicked view, so the
    // activity can tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.ll_parent, "field 'llParent' and method 'tohideData'");
    target.llParent = Utils.castView(view, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    view2131231194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tohideData(p0);
      }
    });
    target.tvTransitionX2 = Utils.findRequiredViewAsType(source, R.id.tv_transitionX2, "field 'tvTransitionX2'", TextView.class);
    target.tvTransitionY2 = Utils.findRequiredViewAsType(source, R.id.tv_transitionY2, "field 'tvTransitionY2'", TextView.class);
    target.tvTransitionAngle2 = Utils.findRequiredViewAsType(source, R.id.tv_transition_angle2, "field 'tvTransitionAngle2'", TextView.class);
    target.tvDistanceTips = Utils.findRequiredViewAsType(source, R.id.tv_distance_tips, "field 'tvDistanceTips'", TextView.class);
    target.tvStopTips = Utils.findRequiredViewAsType(source, R.id.tv_stop_tips, "field 'tvStopTips'", TextView.class);
    target.tvVoiceTips = Utils.findRequiredViewAsType(source, R.id.tv_voice_tips, "field 'tvVoiceTips'", TextView.class);
    target.tvMoveTips = Utils.findRequiredViewAsType(source, R.id.tv_move_tips, "field 'tvMoveTips'", TextView.class);
    // No activity field is bound for tv_info; only the click handler is wired, and the view is
    // kept only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_info, "method 'toXyDes'");
    view2131230966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toXyDes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_show, "method 'tohideData'");
    view2131230886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tohideData(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying and then clearing this.target first makes any second unbind throw instead of nulling
    // the fields again.
    PlayModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.speedChartview = null;
    target.angleChartView = null;
    target.llDataDetail = null;
    target.llData = null;
    target.tvReplay = null;
    target.tvWearTitle = null;
    target.ratingbar = null;
    target.tvSpeed = null;
    target.tvIntensity = null;
    target.tvOriginAngle = null;
    target.tvStopTime = null;
    target.tvMaxAcceleration = null;
    target.tvTransitionX = null;
    target.tvTransitionY = null;
    target.tvTransitionAngle = null;
    target.tvBackTransitionX = null;
    target.tvBackTransitionY = null;
    target.tvBackTransitionAngle = null;
    target.tvEnd = null;
    target.tvFront = null;
    target.tvNext = null;
    target.llParent = null;
    target.tvTransitionX2 = null;
    target.tvTransitionY2 = null;
    target.tvTransitionAngle2 = null;
    target.tvDistanceTips = null;
    target.tvStopTips = null;
    target.tvVoiceTips = null;
    target.tvMoveTips = null;

    // Listeners are removed as well as references dropped, because each anonymous listener
    // captures the activity and would otherwise keep it reachable from its view.
    view2131231100.setOnClickListener(null);
    view2131231100 = null;
    view2131231060.setOnClickListener(null);
    view2131231060 = null;
    view2131231061.setOnClickListener(null);
    view2131231061 = null;
    view2131231238.setOnClickListener(null);
    view2131231238 = null;
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
  }
}
