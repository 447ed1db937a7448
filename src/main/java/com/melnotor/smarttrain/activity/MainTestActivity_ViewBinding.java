/*
 * Wires MainTestActivity to its layout. It assigns the status text, the Bluetooth icon and the two
 * chart views, and forwards taps on the Bluetooth icon, tv_test and tv_clear to toBleSetting,
 * toTest and clearData. unbind nulls the fields and detaches all three listeners, once only.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.AngleChartView;
import com.melnotor.smarttrain.widget.SpeedChartView;

public class MainTestActivity_ViewBinding implements Unbinder {
  private MainTestActivity target;

  /**
   * These three view references exist only so that unbind can remove the click listeners it
   * attached.
   */
  private View ivBleView;

  private View tvTestView;

  private View tvClearView;

  @UiThread
  public MainTestActivity_ViewBinding(MainTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTestActivity_ViewBinding(final MainTestActivity target, View source) {
    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The message passed to the lookup names the field and the method, and it appears in the error
    // if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_ble, "field 'ivBle' and method 'toBleSetting'");
    target.ivBle = Utils.castView(view, R.id.iv_ble, "field 'ivBle'", ImageView.class);
    ivBleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBleSetting(p0);
      }
    });
    target.speedChartView = Utils.findRequiredViewAsType(source, R.id.speed_chartview, "field 'speedChartView'", SpeedChartView.class);
    target.angleChartView = Utils.findRequiredViewAsType(source, R.id.angle_chart_view, "field 'angleChartView'", AngleChartView.class);
    // tv_test has a click handler but no field in the activity, so it is kept only in tvTestView.
    view = Utils.findRequiredView(source, R.id.tv_test, "method 'toTest'");
    tvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTest(p0);
      }
    });
    // tv_clear, like tv_test, is bound for its click only; the tap opens DataActivity through
    // clearData.
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'clearData'");
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearData(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTestActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.ivBle = null;
    target.speedChartView = null;
    target.angleChartView = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // to the activity.
    ivBleView.setOnClickListener(null);
    ivBleView = null;
    tvTestView.setOnClickListener(null);
    tvTestView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
  }
}
