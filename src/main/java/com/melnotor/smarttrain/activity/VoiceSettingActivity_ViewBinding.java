/*
 * Connects VoiceSettingActivity to its view tree. The constructor looks up the toolbar, the four
 * level icons and the voice switch into the activity's fields. It also makes four level text views
 * call selectLevel0 to selectLevel3 when clicked. The clickable views are kept here as well,
 * because unbind needs them to detach their listeners after it clears the activity's fields.
 * unbind may run once per binding; a second call throws IllegalStateException.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class VoiceSettingActivity_ViewBinding implements Unbinder {
  private VoiceSettingActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the other three level views are
   * kept the same way.
   */
  private View tvLevel0;

  private View tvLevel1;

  private View tvLevel2;

  private View tvLevel3;

  /**
   * The search root is the window's decor view, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public VoiceSettingActivity_ViewBinding(VoiceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceSettingActivity_ViewBinding(final VoiceSettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field or method in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLevel0 = Utils.findRequiredViewAsType(source, R.id.iv_level0, "field 'ivLevel0'", ImageView.class);
    target.ivLevel1 = Utils.findRequiredViewAsType(source, R.id.iv_level1, "field 'ivLevel1'", ImageView.class);
    target.ivLevel2 = Utils.findRequiredViewAsType(source, R.id.iv_level2, "field 'ivLevel2'", ImageView.class);
    target.ivLevel3 = Utils.findRequiredViewAsType(source, R.id.iv_level3, "field 'ivLevel3'", ImageView.class);
    target.swVoice = Utils.findRequiredViewAsType(source, R.id.sw_voice, "field 'swVoice'", Switch.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_level0, "method 'selectLevel0'");
    tvLevel0 = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a quick
    // double tap calls selectLevel0 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLevel0();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_level1, "method 'selectLevel1'");
    tvLevel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLevel1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_level2, "method 'selectLevel2'");
    tvLevel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLevel2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_level3, "method 'selectLevel3'");
    tvLevel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLevel3();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceSettingActivity target = this.target;
    // A null target means the bindings were already cleared; nulling it just below makes any later
    // call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivLevel0 = null;
    target.ivLevel1 = null;
    target.ivLevel2 = null;
    target.ivLevel3 = null;
    target.swVoice = null;

    tvLevel0.setOnClickListener(null);
    tvLevel0 = null;
    tvLevel1.setOnClickListener(null);
    tvLevel1 = null;
    tvLevel2.setOnClickListener(null);
    tvLevel2 = null;
    tvLevel3.setOnClickListener(null);
    tvLevel3 = null;
  }
}
