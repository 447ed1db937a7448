/*
 * Binds a LanguageSettingActivity's toolbar, three check icons and save button from the given root
 * view, or from the window's decor view. It routes taps on the three language rows to
 * selectLevel0, selectLevel1 and selectLevel2 through debouncing listeners, which collapse rapid
 * repeated taps. The save button's own listener is set by the activity, not here. unbind() may run
 * once: it nulls the fields and detaches the three row listeners.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  private LanguageSettingActivity target;

  /**
   * The three row views have no fields in the activity, so they are kept here only to detach their
   * listeners in unbind.
   */
  private View tvChinese1View;

  private View tvChinese2View;

  private View tvEnglishView;

  @UiThread
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the stated type; the string
    // names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivChinese1 = Utils.findRequiredViewAsType(source, R.id.iv_chinese1, "field 'ivChinese1'", ImageView.class);
    target.ivChinese2 = Utils.findRequiredViewAsType(source, R.id.iv_chinese2, "field 'ivChinese2'", ImageView.class);
    target.ivEnglish = Utils.findRequiredViewAsType(source, R.id.iv_english, "field 'ivEnglish'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // Looked up without a cast, because this row is only a click source for selectLevel0.
    view = Utils.findRequiredView(source, R.id.tv_chinese1, "method 'selectLevel0'");
    tvChinese1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLevel0();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chinese2, "method 'selectLevel1'");
    tvChinese2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLevel1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_english, "method 'selectLevel2'");
    tvEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLevel2();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageSettingActivity target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivChinese1 = null;
    target.ivChinese2 = null;
    target.ivEnglish = null;
    target.tvSave = null;

    // Each row's listener is cleared before its reference is dropped, so the rows no longer call
    // into the released activity.
    tvChinese1View.setOnClickListener(null);
    tvChinese1View = null;
    tvChinese2View.setOnClickListener(null);
    tvChinese2View = null;
    tvEnglishView.setOnClickListener(null);
    tvEnglishView = null;
  }
}
