/*
 * Lets the user pick the left or right hand for the device and keeps that choice in a
 * DeviceSetting stored as JSON through SPUtils. initData loads the saved setting and shows a check
 * mark on the chosen side. With a BLE connection, toSelect sends the updated setting, and the
 * marks and the saved JSON change only when a code 9 reply reports success. Without a connection,
 * the marks and the saved JSON change at once.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.CommonUtils;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;
import com.mimevio.bluetoothlib.bean.DeviceSetting;

public class HandSettingActivity extends BaseMVPActivity {
    private static final String TAG = HandSettingActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ivon_right)
    ImageView ivRight;
    /**
     * Parsed from the stored JSON in initData; toSelect and the code 9 success path set its hand
     * and save it back as JSON.
     */
    private DeviceSetting deviceSetting;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hand_setting);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    /**
     * The choice being applied; it starts as RIGHT and is replaced by the stored hand when a
     * setting parses.
     */
    private byte hand = Constans.RIGHT;

    private void initView() {
        toolbar.setTitleText(getString(R.string.hand_settiing));
        initData();
        initBleListener();
    }

    private void initData() {
        String jsonstr = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        // When nothing parses to a setting, deviceSetting stays null and both marks keep their
        // layout state.
        deviceSetting = new Gson().fromJson(jsonstr, DeviceSetting.class);
        if (deviceSetting != null) {
            hand = deviceSetting.hand;
            // Only LEFT shows the left mark; any other hand value shows the right one.
            ivLeft.setVisibility(hand == Constans.LEFT ? View.VISIBLE : View.GONE);
            ivRight.setVisibility(hand == Constans.LEFT ? View.GONE : View.VISIBLE);
        }
    }

    private void initBleListener() {
        setBleListener(bleListener);
    }

    BleListener bleListener = new BleListener() {
        @Override
        public void scanResult(BluetoothDevice device, ScanResult result) {

        }

        @Override
        public void scanFinish() {

        }

        @Override
        public void connectedLost() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connectedFail() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connectedSuccess(BluetoothDevice device) {

        }

        @Override
        public void connecting() {

        }

        @Override
        public void receiveData(byte[] value, int code, Object obj) {
            parseCommonData(code, obj);
        }
    };

    protected void parseCommonData(int code, Object obj) {
        switch (code) {
            // Code 9 answers a setting sent from toSelect; a null or empty array is ignored, so
            // dismissLoging is not reached in that case.
            case 9://设置手环操作返回
                byte[] value = (byte[]) obj;
                if (value != null && value.length > 0) {
                    byte error = value[0];
                    if (error == 0x00) {//数据传输完成，返回为0，正常传输，如果遇到出错，返回出错码
                        dismissLoging();
                        // The marks and the saved JSON change only here, once the device confirms;
                        // on a non-zero code the marks keep showing the previous choice.
                        ivLeft.setVisibility(hand == Constans.LEFT ? View.VISIBLE : View.GONE);
                        ivRight.setVisibility(hand == Constans.LEFT ? View.GONE : View.VISIBLE);
                        ToastUtils.showShort(getString(R.string.setting_success));
                        deviceSetting.hand = hand;
                        String jsonstr = new Gson().toJson(deviceSetting);
                        SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, jsonstr);
                    } else {
                        dismissLoging();
                        ToastUtils.showShort(R.string.setting_fail_tips);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.tv_left)
    protected void selectLeft() {
        toSelect(Constans.LEFT);
    }

    @OnClick(R.id.tv_right_hand)
    protected void selectRigth() {

        toSelect(Constans.RIGHT);
    }

    public void toSelect(byte hand) {
        // Returns before any state changes when CommonUtils.isFastClick(400) reports a repeated
        // tap.
        if (CommonUtils.isFastClick(400)) return;
        this.hand = hand;
        deviceSetting.hand = hand;
        // When connected, the marks and saved JSON wait for the code 9 reply; offline, both update
        // at once, so tapping left shows ivLeft and saves hand as LEFT immediately.
        if (bleManager.isConnected()) {
            sendSetting(deviceSetting);
        } else {
            ivLeft.setVisibility(this.hand == Constans.LEFT ? View.VISIBLE : View.GONE);
            ivRight.setVisibility(this.hand == Constans.LEFT ? View.GONE : View.VISIBLE);
            deviceSetting.hand = this.hand;
            String jsonstr = new Gson().toJson(deviceSetting);
            SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, jsonstr);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
