/*
 * Wires SettingFragment's layout to its fields and click handler. The constructor finds each view
 * by ID under source, casts it to the field's type and stores it in the fragment. Each clickable
 * view also gets a debouncing listener that forwards to onViewClicked. unbind undoes this: it
 * clears the fields, detaches the listeners and drops every reference, and a second call throws.
 */
package com.melnotor.smarttrain.fragment.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private SettingFragment target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener. This includes the
   * three views that have no field on the fragment.
   */
  private View tvResetView;
  private View llVoiceView;
  private View llDeviceNameView;
  private View tvDeviceAlignView;
  private View llHandView;
  private View llLengthView;
  private View llAngleView;
  private View llUpdateView;
  private View tvHelpView;
  private View tvAboutView;
  private View llClearView;
  private View tvPrivatyView;
  private View tvLanguageView;

  /**
   * Every lookup is required, so a layout without one of these IDs fails here. The text argument
   * names the field or method in that error, and a view of the wrong type also fails at the cast.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click target are found once, cast into the field and then
    // given a listener. Display-only views such as swVoice use findRequiredViewAsType instead.
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    tvResetView = view;
    // Every listener sends the tapped view to the same onViewClicked, which chooses the action by
    // view ID. These clicks are debounced here and then rate-limited again by isFastClick in the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // swVoice gets no click listener here; its checked-change listener is attached by the
    // fragment's initListener.
    target.swVoice = Utils.findRequiredViewAsType(source, R.id.sw_voice, "field 'swVoice'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", RelativeLayout.class);
    llVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_device_name, "field 'llDeviceName' and method 'onViewClicked'");
    target.llDeviceName = Utils.castView(view, R.id.ll_device_name, "field 'llDeviceName'", RelativeLayout.class);
    llDeviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_align, "field 'tvDeviceAlign' and method 'onViewClicked'");
    target.tvDeviceAlign = Utils.castView(view, R.id.tv_device_align, "field 'tvDeviceAlign'", TextView.class);
    tvDeviceAlignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHand = Utils.findRequiredViewAsType(source, R.id.tv_hand, "field 'tvHand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_hand, "field 'llHand' and method 'onViewClicked'");
    target.llHand = Utils.castView(view, R.id.ll_hand, "field 'llHand'", RelativeLayout.class);
    llHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_length, "field 'llLength' and method 'onViewClicked'");
    target.llLength = Utils.castView(view, R.id.ll_length, "field 'llLength'", RelativeLayout.class);
    llLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_angle, "field 'llAngle' and method 'onViewClicked'");
    target.llAngle = Utils.castView(view, R.id.ll_angle, "field 'llAngle'", RelativeLayout.class);
    llAngleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'llUpdate' and method 'onViewClicked'");
    target.llUpdate = Utils.castView(view, R.id.ll_update, "field 'llUpdate'", RelativeLayout.class);
    llUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onViewClicked'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The clear, privacy and language views are click targets only, so no field on the fragment is
    // assigned for them.
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onViewClicked'");
    llClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privaty, "method 'onViewClicked'");
    tvPrivatyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language, "method 'onViewClicked'");
    tvLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once per binding: the null check on target throws on any second call.
   */
  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // The throw comes before any field is touched, so a second call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding on to the old view tree after unbinding.
    target.tvReset = null;
    target.swVoice = null;
    target.llVoice = null;
    target.tvName = null;
    target.llDeviceName = null;
    target.tvDeviceAlign = null;
    target.tvHand = null;
    target.llHand = null;
    target.tvLength = null;
    target.llLength = null;
    target.tvLevel = null;
    target.llAngle = null;
    target.tvVersion = null;
    target.llUpdate = null;
    target.tvHelp = null;
    target.tvVoice = null;
    target.tvAbout = null;

    // Listeners are removed before the references are dropped. Otherwise the views would keep
    // lambdas that still call into the fragment.
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    llVoiceView.setOnClickListener(null);
    llVoiceView = null;
    llDeviceNameView.setOnClickListener(null);
    llDeviceNameView = null;
    tvDeviceAlignView.setOnClickListener(null);
    tvDeviceAlignView = null;
    llHandView.setOnClickListener(null);
    llHandView = null;
    llLengthView.setOnClickListener(null);
    llLengthView = null;
    llAngleView.setOnClickListener(null);
    llAngleView = null;
    llUpdateView.setOnClickListener(null);
    llUpdateView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    llClearView.setOnClickListener(null);
    llClearView = null;
    tvPrivatyView.setOnClickListener(null);
    tvPrivatyView = null;
    tvLanguageView.setOnClickListener(null);
    tvLanguageView = null;
  }
}
