/*
 * Lets the user pick one of three training modes and send it to the connected Bluetooth device. A
 * ViewPager of mode images, an indicator RadioGroup and the mode RadioGroup are kept on the same
 * index. Paging calls setIndicator through onPageSelected, while checking a mode calls
 * setIndicator and swaps the description text through onCheckedChanged. Tapping the train button
 * writes the checked mode through the hosting MainActivity, but only while BleManager reports a
 * connection.
 */
package com.melnotor.smarttrain.fragment.main;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.fragment.BaseMVPFragment;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.activity.MainActivity;
import com.melnotor.smarttrain.adapter.SlideImageAdapter;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.mimevio.bluetoothlib.BleManager;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMVPFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Page order must match the indexes 0, 1 and 2 that setIndicator ties to the hand, play and
     * train buttons.
     */
    public int[] modeImages = new int[]{R.mipmap.hand_mode, R.mipmap.play_mode, R.mipmap.play_mode};
    @BindView(R.id.rb_hand)
    RadioButton rbHand;
    @BindView(R.id.rb_play)
    RadioButton rbPlay;
    @BindView(R.id.rb_train)
    RadioButton rbTrain;
    @BindView(R.id.rg_mode)
    RadioGroup rgMode;
    @BindView(R.id.vp_image)
    ViewPager vpImage;
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_two)
    RadioButton rbTwo;
    @BindView(R.id.rb_three)
    RadioButton rbThree;
    @BindView(R.id.rg_indicator)
    RadioGroup rgIndicator;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    private SlideImageAdapter slideImageAdapter;
    private List<ImageView> imageViewList = new ArrayList<>();
    private BleManager bleManager;
    private DeviceSetting deviceSetting;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home);
        ButterKnife.bind(this, getContentView());
        QMUIStatusBarHelper.translucent(getActivity());
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
        bleManager = BleManager.getDefault();
        initView();
    }

    @Override
    public BasePresenter initDaggerPresenter() {
        return null;
    }

    private void initView() {
        // The images are set before the listeners are attached, so the initial setCurrentItem(1)
        // happens before onPageSelected is registered.
        setImageList(modeImages);
        vpImage.addOnPageChangeListener(this);
        rgMode.setOnCheckedChangeListener(this);
        initData();
    }

    private void initData() {
        // The device settings are stored as JSON text in the Constans.NAME preferences file and
        // parsed here with Gson.
        String setting = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        deviceSetting = new Gson().fromJson(setting, DeviceSetting.class);
    }

    private void setImageList(int[] images) {
        // Clearing first keeps exactly one ImageView per resource if this runs again.
        imageViewList.clear();
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundResource(images[i]);
            imageViewList.add(imageView);
        }
        slideImageAdapter = new SlideImageAdapter(imageViewList);
        vpImage.setAdapter(slideImageAdapter);
        // Opens on the middle page, index 1 of the three.
        vpImage.setCurrentItem(1);

    }

    /**
     * Moves the pager and checks only the matching indicator and mode buttons; e.g. position 2
     * selects the third page, rbThree and rbTrain. Checking a mode button here can fire
     * onCheckedChanged, which calls back in with the same position.
     */
    private void setIndicator(int position) {
        vpImage.setCurrentItem(position);
        rbOne.setChecked(position == 0);
        rbTwo.setChecked(position == 1);
        rbThree.setChecked(position == 2);
        rbHand.setChecked(position == 0);
        rbPlay.setChecked(position == 1);
        rbTrain.setChecked(position == 2);
    }

    @OnClick(R.id.tv_train)
    protected void toTrain() {
        // isFastClick filters rapid repeat taps before anything is sent.
        if (!CommonUtils.isFastClick()) {
            int id = rgMode.getCheckedRadioButtonId();
            // Without a Bluetooth connection, only a toast is shown and no mode is written.
            if (!bleManager.isConnected()) {
                ToastUtils.showShort(getString(R.string.connect_tip));
                return;
            }
            // The cast requires the host activity to be MainActivity; the checked mode button
            // picks which mode constant is written.
            switch (id) {
                case R.id.rb_hand:
                    ((MainActivity) getActivity()).writeMode(Constans.HAND_MODE);
                    break;
                case R.id.rb_play:
                    ((MainActivity) getActivity()).writeMode(Constans.PLAY_MODE);
                    break;
                case R.id.rb_train:
                    ((MainActivity) getActivity()).writeMode(Constans.TRAIN_MODE);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each mode button maps to a pager index and a description text; any other checkedId
        // changes nothing.
        switch (checkedId) {
            case R.id.rb_hand:
                setIndicator(0);
                tvDes.setText(getString(R.string.hand_tip));
                break;
            case R.id.rb_play:
                setIndicator(1);
                tvDes.setText(getString(R.string.play_tip));
                break;
            case R.id.rb_train:
                setIndicator(2);
                tvDes.setText(getString(R.string.train_tip));
                break;
        }
    }
}
