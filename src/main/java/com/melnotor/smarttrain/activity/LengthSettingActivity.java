/*
 * Lets the user set a length between 115 and 165 cm with a seek bar whose progress runs from 0 to
 * 100. The value comes from a DeviceSetting stored as JSON in SPUtils and is kept in that object's
 * angle field. Releasing the bar writes the new length back to storage and, if BLE is connected,
 * sends a setting command. The device's reply arrives with code 9: a first byte of 0 saves the
 * setting again and toasts success, and any other value toasts failure. A lost or failed
 * connection shows the app's BLE-lost dialog.
 */
package com.melnotor.smarttrain.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.listener.BleListener;
import com.melnotor.smarttrain.utils.ToastUtils;
import com.melnotor.smarttrain.widget.Toolbar;
import com.mimevio.bluetoothlib.bean.DeviceSetting;
import com.mimevio.bluetoothlib.parsedata.WriteDataUtil;

public class LengthSettingActivity extends BaseMVPActivity {

    private final static String TAG = LengthSettingActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.sb_length)
    SeekBar sbLength;

    private DeviceSetting deviceSetting;
    private int min = 115;
    private int max = 165;
    /**
     * Evaluated at construction from the initial bounds, so 50; changing min or max later would
     * not update it.
     */
    private int count = max - min;
    private int length = 145;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_length_setting);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.length_setting));
        initData();
        initBleListener();
        sbLength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("da", "progress : " + progress);
                // Integer maths maps progress to whole centimetres. For example, progress 60 gives
                // 50*60/100 = 30, so the length is 145; progress 100 gives 165.
                int offset = count * progress / 100;
                length = min + offset;
                // The clamps keep the length inside 115 to 165 even if the bar reports a value
                // outside 0 to 100.
                if (length > max) length = max;
                if (length < min) length = min;
                tvLength.setText(getString(R.string.length_title) + length + "cm");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("da", "length : " + length);
                // no stored device setting to update
                if (deviceSetting == null) return;
                // The length is stored in the setting's angle field.
                deviceSetting.angle = length;
                String json = new Gson().toJson(deviceSetting);
                SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, json);

                if (bleManager.isConnected()) {
                    // When not connected the change is saved only locally.
                    bleManager.writeCharacteristicQueue(WriteDataUtil.setSettingCommand(deviceSetting));
                }
            }
        });
    }

    private void initData() {
        String json = SPUtils.getInstance(Constans.NAME).getString(Constans.DEVICE_SETTING);
        // When nothing parsable is stored, deviceSetting stays null, length stays 145, and the
        // label and bar keep their layout values.
        deviceSetting = new Gson().fromJson(json, DeviceSetting.class);
        if (deviceSetting != null) {
            length = deviceSetting.angle;
            if (length > max) length = max;
            if (length < min) length = min;
            tvLength.setText(getString(R.string.length_title) + length + "cm");
            // This is the inverse of the progress mapping. For example, length 145 gives 30/50*100
            // = 60, and 60 maps back to 145. It runs before the listener is installed, so it
            // triggers no write.
            int progress = (int) ((length - min) * 1.0f / count * 100);
            sbLength.setProgress(progress);
        }
    }

    private void initBleListener() {
        setBleListener(bleListener);
    }

    /**
     * Registered through setBleListener in initView. Only the connection-loss, connection-failure
     * and data callbacks act; scanning and successful connection are ignored.
     */
    BleListener bleListener = new BleListener() {
        @Override
        public void scanResult(BluetoothDevice device, ScanResult result) {

        }

        @Override
        public void scanFinish() {

        }

        @Override
        public void connecting() {

        }

        @Override
        public void connectedLost() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void connectedSuccess(BluetoothDevice device) {

        }

        @Override
        public void connectedFail() {
            TrainApp.getmInstance().showBleLostDialog(getContext());
        }

        @Override
        public void receiveData(byte[] bytes, int code, Object obj) {
            parseCommonData(code, obj);
        }
    };

    protected void parseCommonData(int code, Object obj) {
        switch (code) {
            case 9:
                // The payload is treated as a byte array; a null or empty payload is ignored
                // without a toast.
                byte[] data = (byte[]) obj;
                if (data != null && data.length > 0) {
                    if (data[0] == 0) {
                        // On success the same setting is stored again, matching what was saved
                        // when the bar was released.
                        String json = new Gson().toJson(deviceSetting);
                        SPUtils.getInstance(Constans.NAME).put(Constans.DEVICE_SETTING, json);
                        ToastUtils.showShort(getString(R.string.setting_success));
                    } else {
                        ToastUtils.showShort(getString(R.string.setting_fail_tips));
                    }
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
