/*
 * Connects LevelSettingActivity to its layout. The constructor looks up each view by id under
 * source, assigns it to the matching activity field, and attaches click listeners that call the
 * activity's level and action handlers. unbind reverses this by clearing the fields and listeners,
 * and it may run only once.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;

public class LevelSettingActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the clear step can reach the activity's fields; null afterwards marks
     * the binding as cleared.
     */
    private LevelSettingActivity target;

    /**
     * Clickable views are kept only so unbind can detach their listeners.
     */
    private View tvActionView;
    private View tvLevel0View;
    private View tvLevel1View;
    private View tvLevel2View;
    private View tvLevel3View;
    private View tvLevelCustomView;

    /**
     * Uses the window's decor view as the search root, so every id must be somewhere in the
     * activity's content.
     */
    public LevelSettingActivity_ViewBinding(LevelSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LevelSettingActivity_ViewBinding(final LevelSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field or method description when the id is missing or
        // the view has another type, so a layout change fails at bind time rather than on later
        // use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivLevel0 = Utils.findRequiredViewAsType(source, R.id.iv_level0, "field 'ivLevel0'", ImageView.class);
        target.ivLevel1 = Utils.findRequiredViewAsType(source, R.id.iv_level1, "field 'ivLevel1'", ImageView.class);
        target.ivLevel2 = Utils.findRequiredViewAsType(source, R.id.iv_level2, "field 'ivLevel2'", ImageView.class);
        target.ivLevel3 = Utils.findRequiredViewAsType(source, R.id.iv_level3, "field 'ivLevel3'", ImageView.class);
        target.ivLevelCustom = Utils.findRequiredViewAsType(source, R.id.iv_level_custom, "field 'ivLevelCustom'", ImageView.class);
        View view;
        // tv_action is both a field and a click target, so it is found once as a plain View, cast
        // for the field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'toAction'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        tvActionView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before the main thread
        // re-enables clicks after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAction();
            }
        });
        target.etLeft = Utils.findRequiredViewAsType(source, R.id.et_left, "field 'etLeft'", EditText.class);
        target.tvLeftAngle = Utils.findRequiredViewAsType(source, R.id.tv_left_angle, "field 'tvLeftAngle'", TextView.class);
        target.etFront = Utils.findRequiredViewAsType(source, R.id.et_front, "field 'etFront'", EditText.class);
        target.tvFrontAngle = Utils.findRequiredViewAsType(source, R.id.tv_front_angle, "field 'tvFrontAngle'", TextView.class);
        target.etMove = Utils.findRequiredViewAsType(source, R.id.et_move, "field 'etMove'", EditText.class);
        target.tvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tvMove'", TextView.class);
        target.etRotate = Utils.findRequiredViewAsType(source, R.id.et_rotate, "field 'etRotate'", EditText.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        // The level rows are only click targets, so no activity field is set for them.
        view = Utils.findRequiredView(source, R.id.tv_level0, "method 'selectLevel0'");
        tvLevel0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectLevel0();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_level1, "method 'selectLevel1'");
        tvLevel1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectLevel1();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_level2, "method 'selectLevel2'");
        tvLevel2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectLevel2();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_level3, "method 'selectLevel3'");
        tvLevel3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectLevel3();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_level_custom, "method 'selectLevelCustom'");
        tvLevelCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectLevelCustom();
            }
        });
    }

    @Override
    public void unbind() {
        LevelSettingActivity target = this.target;
        // A second unbind throws because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding its views after unbind.
        target.toolbar = null;
        target.ivLevel0 = null;
        target.ivLevel1 = null;
        target.ivLevel2 = null;
        target.ivLevel3 = null;
        target.ivLevelCustom = null;
        target.tvAction = null;
        target.etLeft = null;
        target.tvLeftAngle = null;
        target.etFront = null;
        target.tvFrontAngle = null;
        target.etMove = null;
        target.tvMove = null;
        target.etRotate = null;
        target.tvRotate = null;

        // Listeners are removed so the views no longer reach the activity through the anonymous
        // click handlers.
        tvActionView.setOnClickListener(null);
        tvActionView = null;
        tvLevel0View.setOnClickListener(null);
        tvLevel0View = null;
        tvLevel1View.setOnClickListener(null);
        tvLevel1View = null;
        tvLevel2View.setOnClickListener(null);
        tvLevel2View = null;
        tvLevel3View.setOnClickListener(null);
        tvLevel3View = null;
        tvLevelCustomView.setOnClickListener(null);
        tvLevelCustomView = null;
    }
}
