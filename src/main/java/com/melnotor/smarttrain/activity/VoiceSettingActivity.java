/*
 * Lets the user choose one of four voice levels and turn voice playback on or off. The choice is
 * kept in the JSON-encoded DeviceSetting in SharedPreferences and, while a device is connected, is
 * also sent to the device. A level tap made while connected only changes memory and sends the
 * setting; the device's type 9 reply then either saves it and moves the tick, or reloads the
 * stored setting. A level tap made while disconnected moves the tick and saves at once. The
 * isSwitch flag marks sends started by the switch, so their replies show no toast.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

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
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;

/***
 * 声音设置
 */
public class VoiceSettingActivity extends BaseMVPActivity {
    private static final String TAG = VoiceSettingActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_level0)
    ImageView ivLevel0;
    @BindView(R.id.iv_level1)
    ImageView ivLevel1;
    @BindView(R.id.iv_level2)
    ImageView ivLevel2;
    @BindView(R.id.iv_level3)
    ImageView ivLevel3;
    @BindView(R.id.sw_voice)
    Switch swVoice;

    /**
     * Loaded by initData; the listeners change it in place and write it back as JSON.
     */
    private DeviceSetting deviceSetting;
    /**
     * Stays 2 only when no stored setting could be read.
     */
    private int voice = 2;//声音等级
    private boolean isSwitch = false;//开关切换时不提示

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voice_setting);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    private void initView(){
        toolbar.setTitleText(getString(R.string.voice_tips));
        // initData runs before initListener, so its setChecked call does not reach the switch
        // listener.
        initData();
        initBleListener();
        initListener();
    }

    private void initData(){
        String deviceString = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        Gson gson = new Gson();
        deviceSetting = gson.fromJson(deviceString, DeviceSetting.class);
        if (deviceSetting != null){
            // isTip 0–3 shows exactly one tick; any other value hides all four.
            voice = deviceSetting.isTip;
            ivLevel0.setVisibility(deviceSetting.isTip == 0 ? View.VISIBLE : View.GONE);
            ivLevel1.setVisibility(deviceSetting.isTip == 1 ? View.VISIBLE : View.GONE);
            ivLevel2.setVisibility(deviceSetting.isTip == 2 ? View.VISIBLE : View.GONE);
            ivLevel3.setVisibility(deviceSetting.isTip == 3 ? View.VISIBLE : View.GONE);

            // isPlay 0 means playback on (switch checked) and 1 means off.
            swVoice.setChecked(deviceSetting.isPlay == 0);
        }
    }

    private void initListener(){
        swVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes not made by touch, such as the setChecked inside initData when a
                // refusal reloads the setting.
                if (!buttonView.isPressed()){
                    return;
                }
                if (isChecked){
                    ToastUtils.showShort(getString(R.string.opened));
                    deviceSetting.isPlay = 0;
                }else {
                    ToastUtils.showShort(getString(R.string.closed));
                    deviceSetting.isPlay = 1;
                }
                Gson gson = new Gson();
                String deviceJson = gson.toJson(deviceSetting);
                // Saved before the device answers, so if the device refuses, initData reloads this
                // new value rather than the old one.
                SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING,deviceJson );
                if (bleManager.isConnected()) {
                    // Marks this send as a switch change so the reply handler shows no extra toast
                    // on top of the one above.
                    isSwitch = true;
                    bleManager.writeCharacteristicQueue(WriteDataUtil.setSettingCommand(deviceSetting));
                }
            }
        });
    }

    /**
     * Each level row passes its fixed index, 0 to 3, to toSelect.
     */
    @OnClick(R.id.rl_level_0)
    protected void selectLevel0(){
        toSelect(0);
    }

    @OnClick(R.id.rl_level_1)
    protected void selectLevel1(){
        toSelect(1);
    }

    @OnClick(R.id.rl_level_2)
    protected void selectLevel2(){
        toSelect(2);
    }

    @OnClick(R.id.rl_level_3)
    protected void selectLevel3(){
        toSelect(3);
    }

    public void toSelect(int voice){
        // Taps that CommonUtils.isFastClick(400) reports as too quick are dropped before any state
        // changes.
        if (CommonUtils.isFastClick(400)){
            return;
        }
        this.voice = voice;
        // From here the in-memory setting holds the new level until the device answers. Only the
        // accept branch in parseCommonData saves it while connected; a refusal reloads the stored one.
        deviceSetting.isTip = (byte) voice;
        if (bleManager.isConnected()) {
            // Cleared so that the reply to a level change does show its success or failure toast.
            isSwitch = false;
            sendSetting(deviceSetting);
        }else {
            // Disconnected: the tick moves and the setting is saved at once, with no device reply
            // to wait for.
            setSelect(this.voice);
            Gson gson = new Gson();
            String deviceJson = gson.toJson(deviceSetting);
            SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING,deviceJson );
        }
    }

    public void setSelect(int voice){
        // Exactly one tick is shown for 0–3; any other value hides them all.
        ivLevel0.setVisibility(voice == 0 ? View.VISIBLE : View.GONE);
        ivLevel1.setVisibility(voice == 1 ? View.VISIBLE : View.GONE);
        ivLevel2.setVisibility(voice == 2 ? View.VISIBLE : View.GONE);
        ivLevel3.setVisibility(voice == 3 ? View.VISIBLE : View.GONE);
    }


    private void initBleListener() {
        setBleListener(bleListener);
    }

    BleListener bleListener = new BleListener() {
        @Override
        public void connecting() {

        }

        @Override
        public void scanFinish() {

        }

        @Override
        public void connectedSuccess(BluetoothDevice device) {

        }

        @Override
        public void connectedLost() {
            // A lost link and a failed connection both raise the same app-wide dialog.
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connectedFail() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void scanResult(BluetoothDevice device, ScanResult scanResult) {

        }

        @Override
        public void receiveData(byte[] value, int type, Object obj) {
            parseCommonData(type, obj);
        }
    };

    /**
     * Only type 9 replies are handled here; a null or empty reply is ignored.
     */
    protected void parseCommonData(int type, Object obj) {
        switch (type) {
            case 9:
                byte[] value = (byte[]) obj;
                if (value != null && value.length > 0) {
                    // A first byte of 0 means the device accepted; only then is the pending level
                    // shown and the setting saved.
                    if (value[0] == 0x00) {//接受指令
                        dismissLoging();
                        setSelect(voice);
                        Gson gson = new Gson();
                        String deviceJson = gson.toJson(deviceSetting);
                        SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, deviceJson);
                        if (!isSwitch) {
                            ToastUtils.showShort(getString(R.string.setting_success));
                        }
                    } else {
                        dismissLoging();
                        // On refusal the stored setting is reloaded, which resets the in-memory
                        // setting, the voice field, the tick and the switch.
                        initData();
                        if (!isSwitch) {
                            ToastUtils.showShort(R.string.setting_fail_tips);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
