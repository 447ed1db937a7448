/*
 * Binds HomeFragment's views from its layout and wires the train button's click to toTrain, in the
 * form ButterKnife generates. The constructor finds each required view by id, failing if one is
 * missing or of another type, and keeps the train button so that unbind can detach its listener.
 * unbind then nulls every bound field and may run only once.
 */
package com.melnotor.smarttrain.fragment.main;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    private View tvTrainView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.rbHand = Utils.findRequiredViewAsType(source, R.id.rb_hand, "field 'rbHand'", RadioButton.class);
        target.rbPlay = Utils.findRequiredViewAsType(source, R.id.rb_play, "field 'rbPlay'", RadioButton.class);
        target.rbTrain = Utils.findRequiredViewAsType(source, R.id.rb_train, "field 'rbTrain'", RadioButton.class);
        target.rgMode = Utils.findRequiredViewAsType(source, R.id.rg_mode, "field 'rgMode'", RadioGroup.class);
        target.vpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vpImage'", ViewPager.class);
        target.rbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'rbOne'", RadioButton.class);
        target.rbTwo = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'rbTwo'", RadioButton.class);
        target.rbThree = Utils.findRequiredViewAsType(source, R.id.rb_three, "field 'rbThree'", RadioButton.class);
        target.rgIndicator = Utils.findRequiredViewAsType(source, R.id.rg_indicator, "field 'rgIndicator'", RadioGroup.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        // The train button is looked up once as a plain View, then cast for the field and reused
        // for the listener, so both refer to the same view.
        View view = Utils.findRequiredView(source, R.id.tv_train, "field 'tvTrain' and method 'toTrain'");
        target.tvTrain = Utils.castView(view, R.id.tv_train, "field 'tvTrain'", TextView.class);
        tvTrainView = view;
        // ButterKnife's debouncing listener ignores repeated clicks in quick succession, and
        // toTrain adds its own isFastClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toTrain();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Calling unbind twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbHand = null;
        target.rbPlay = null;
        target.rbTrain = null;
        target.rgMode = null;
        target.vpImage = null;
        target.rbOne = null;
        target.rbTwo = null;
        target.rbThree = null;
        target.rgIndicator = null;
        target.tvDes = null;
        target.tvTrain = null;

        // Removing the listener stops the button from keeping the fragment reachable after the
        // fields are cleared.
        tvTrainView.setOnClickListener(null);
        tvTrainView = null;
    }
}
