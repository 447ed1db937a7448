/*
 * Binds MainActivity's views: the constructor finds the pager, Bluetooth icon, battery view and
 * tab group in the given root and assigns them to the activity's fields, failing if a required
 * view is absent. The Bluetooth icon gets a debounced click listener that calls toBleSetting.
 * unbind clears those fields and the listener, and it can run only once.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.BatteryView;
import com.melnotor.smarttrain.widget.HomeViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View ivBleView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", HomeViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_ble, "field 'ivBle' and method 'toBleSetting'");
    target.ivBle = Utils.castView(view, R.id.iv_ble, "field 'ivBle'", ImageView.class);
    ivBleView = view;
    // The debouncing listener drops rapid repeat clicks before calling toBleSetting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBleSetting();
      }
    });
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.battery_view, "field 'batteryView'", BatteryView.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMain = null;
    target.ivBle = null;
    target.batteryView = null;
    target.rgTab = null;

    ivBleView.setOnClickListener(null);
    ivBleView = null;
  }
}
